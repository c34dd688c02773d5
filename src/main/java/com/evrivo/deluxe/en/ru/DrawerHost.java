package com.evrivo.deluxe.en.ru;

public interface DrawerHost {

    ActivityType getType();

    void onItemSelected2(DrawerItem item);
}
