package com.evrivo.deluxe.en.ru;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.torvibex.NavDrawerActivity;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAction;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DictionaryDrawerMenu extends DrawerController {

  protected DictionaryDrawerMenu(final NavDrawerActivity activity, final View drawer) {
    super(activity, drawer);
  }

  @NonNull
  @Override
  protected Collection<? extends DrawerItem> infoItems() {
    final DrawerItem infoMenu = new DrawerItem(Screen.INFO).addChild(new DrawerItem(Screen.INFO_SOFTWARE));

    if (ProductAttribute.getAnalyticsAdjustments().contains(ProductAction.SHOW_POLICY_DRAWER)) {
      infoMenu.addChild(new DrawerItem(Screen.INFO_PRIVACY_POLICY));
    }
    if (BrandSpecs.getInstance().getExtraFonts().length > 0) {
      infoMenu.addChild(new DrawerItem(Screen.INFO_EULA));
    }
    if (!TextUtils.isEmpty(ProductCatalog.getInstance().getInfoTitle())) {
      infoMenu.addChild(new DrawerItem(Screen.INFO_HELP));
    }
    if (ProductCatalog.getInstance().usesIrrVerbs() && DictionaryUtils.isCurrentDictionaryReady()) {
      infoMenu.addChild(new DrawerItem(Screen.IRREGULAR_VERBS));
    }
    infoMenu.addChild(new DrawerItem(Screen.INFO_NEWS)).addChild(new DrawerItem(Screen.INFO_REPORT_PROBLEM));
    infoMenu.addChild(new DrawerItem(Screen.INFO_RATE_APP));
    if (!TextUtils.isEmpty(ProductCatalog.getInstance().getInfoText())) {
      infoMenu.addChild(new DrawerItem(Screen.INFO_ADDITIONAL_BRAND_WEB));
    }

    return Arrays.asList(infoMenu);
  }

  @NonNull
  @Override
  protected Collection<? extends DrawerItem> serialItems() {
    final List<DrawerItem> items = new ArrayList<DrawerItem>();
    if (!getStandaloneProduct().isRoot()) {
      items.add(new DrawerItem(Screen.FIND_DICTIONARY_SERIAL));
    }
    return items;
  }

  @NonNull
  @Override
  protected Collection<? extends DrawerItem> didYouKnowItems() {
    return items;
  }

  @NonNull
  @Override
  protected Collection<? extends DrawerItem> dictionaryItems() {
    List<DrawerItem> items = new ArrayList<>();
    final Dictionary2 dict = getStandaloneProduct();
    items.add(new DrawerItem(Screen.MY_DICTIONARIES_PRODUCT, dict));

    if (needsDownloadOrSound(dict)) {
      items.add(new DrawerItem(Screen.MY_DICTIONARY_MANAGE));
    }

    if (!dict.isRoot()) {
      items.add(new DrawerItem(Screen.MY_DICTIONARIES_RESTORE));
    }
    return items;
  }

  protected boolean needsDownloadOrSound(final Dictionary2 prod) {
    if (TrialManager.getInstance().isInTrialPeriod() || prod.isUnavailable()) {
      return false;
    }

    final ContentState state = BaseDownloadManager.getInstance().getBaseState(prod, prod.getDefaultEntry());
    if (state != ContentState.ASSETS) {
      return true;
    }

    return prod.hasEntryOfType(ComponentType.SOUND);
  }

  @NonNull
  @Override
  protected final Collection<? extends DrawerItem> findItems() {
    return items;
  }

  @Override
  protected final boolean restoreExpandedGroups() {
    return DrawerSelector.selectIfPresent(this);
  }
}
