/*
 * Wraps one SharedPreferences file, opened once from AppContext.context when the singleton is
 * built, for int lookups and a persistent increasing string id. If the context is null at that
 * moment, the preferences stay null for the singleton's lifetime. In that case getInt returns 0,
 * putInt does nothing, and ids count from 1 without being saved.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishumei.util.StringUtil;

public final class CounterStore {
    private static final String PREFS_NAME=StringUtil.decode("8c9a8e");
    private SharedPreferences prefs;
    private static CounterStore instance =null;
    /**
     * Zero means the stored count has not been loaded yet, and nextId reloads it whenever it is
     * zero.
     */
    private int counter =0;

    private CounterStore(){
        Context context = AppContext.context;
        if(context !=null)
            prefs=context.getSharedPreferences(PREFS_NAME,0);
    }

    public static synchronized CounterStore getInstance() {
        if(instance==null){
            instance=new CounterStore();
        }
        return instance;
    }

    private String readValue(){
        try{
            if(prefs==null)return null;
            return prefs.getString(PREFS_NAME, null);
        }catch (Exception e){}
        return null;
    }
    private void writeValue(String value){
        try{
            if(prefs==null)return;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREFS_NAME, value);
            editor.apply();
        }catch (Exception e){}
    }

    public final int getInt(String key){
        if(prefs==null){
            return 0;
        }
        return prefs.getInt(key,0);
    }

    public final void putInt(String key,int value){
        if(prefs==null) return;
        try{
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key,value);
            editor.apply();
        }catch (Throwable e){}
    }

    public synchronized final String nextId() {
        // For example, a stored value "41" makes the counter 41 and this call returns "42". A
        // missing or unparsable value leaves the counter at 0, so the first id is "1".
        if(this.counter==0){
            String counterStr=this.readValue();
            if(!StringUtil.isEmpty(counterStr)){
                try{
                    this.counter=Integer.parseInt(counterStr);
                }catch (Exception e){}
            }
        }
        this.counter++;
        String ret=""+this.counter;
        try{
            if(prefs!=null){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(PREFS_NAME, ret);
                editor.apply();
            }
        }catch (Exception e){}
        return ret;
    }
}
