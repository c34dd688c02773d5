/*
 * Deserializes stored word lists by rewriting class names in the stream's class descriptors as
 * readClassDescriptor reads them, before each class is resolved. Objects written as a class whose
 * name ends in ".WordItem", or an enum whose name ends in "$eWordListType", are rebuilt as this
 * package's WordItem4xPhrasebook and WordListType.
 */
package com.evrivo.core.persistent.restore;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;

final class RemappingObjectInputStream extends ObjectInputStream {

    RemappingObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @SuppressWarnings("unchecked")
    private static void setDescriptorClassName(ObjectStreamClass desc, Class forClass) {
        try {
            Field nameField = null;
            
            String[] clsNameFields = new String[] { "className", "name" };
            for (String clsNameField : clsNameFields) {
                try {
                    nameField = desc.getClass().getDeclaredField(clsNameField);
                    break;
                }
                catch (NoSuchFieldException e) {
                    // continue
                }
            }
           
            nameField.setAccessible(true);
            nameField.set(desc, forClass.getName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected final ObjectStreamClass readClassDescriptor()
            throws IOException, ClassNotFoundException {
        
        ObjectStreamClass osc = super.readClassDescriptor();
        
        // Map the stored class names onto the local restore classes
        String className = osc.getName();        
        // Matching only the suffix accepts any package path in front of it.
        if (className.endsWith(".WordItem")) {
            setDescriptorClassName(osc, WordItem4xPhrasebook.class);            
        }
        else if (className.endsWith("$eWordListType")) {
            setDescriptorClassName(osc, WordListType.class);
        }
        return osc;
    }

}
