package com.evrivo.morphology;

import java.util.ArrayList;

public class MorphoForm
{
        public final String name;
        public final ArrayList<MorphoFormItem> items;

        public MorphoForm(String name, ArrayList<MorphoFormItem> items)
        {
                this.name = name;
                this.items = items;
        }

        public static class MorphoFormItem
        {
                public final String s;
                public final String q;
                public final String w;
                public final boolean same;

                public MorphoFormItem(String s, String q, String w, boolean same)
                {
                        this.s = s;
                        this.q = q;
                        this.w = w;
                        this.same = same;
                }
        }

}
