/*
 * Holds one string key and one string value, exposed through DataEntity's indexed access as slot 0
 * and slot 1.
 */
package app.model2;

import app.model.DataEntity;

public class NameValuePair implements DataEntity {

    private String key;
    private String value;

    public NameValuePair() { }

    public NameValuePair(String key, String value) {
        this.key=key;
        this.value=value;
    }

    @Override
    public int size() { return 2; }

    @Override
    public Object getValue(int i) {
        // Any index other than 0 or 1 returns null.
        switch (i){
            case 0: return key;
            case 1: return value;
        }
        return null;
    }

    @Override
    public void setValue(int i, Object o) {
        // Indices other than 0 and 1 are ignored. For 0 and 1 the object is stored through
        // toString, so a null argument throws.
        switch (i){
            case 0: key=o.toString(); break;
            case 1: value=o.toString(); break;
        }
    }
}
