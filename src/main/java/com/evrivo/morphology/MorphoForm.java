/*
 * Holds a named table of form rows. Each row carries three column texts and a flag named same. The
 * list passed in is stored as given, so later changes to it show through this object.
 */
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

        /**
         * One row of the table. The constructor parameters s, q and w fill column 1, 2 and 3 in
         * that order.
         */
        public static class MorphoFormItem
        {
                public final String column1Text;
                public final String column2Text;
                public final String column3Text;
                public final boolean same;

                public MorphoFormItem(String s, String q, String w, boolean same)
                {
                        this.column1Text = s;
                        this.column2Text = q;
                        this.column3Text = w;
                        this.same = same;
                }
        }

}
