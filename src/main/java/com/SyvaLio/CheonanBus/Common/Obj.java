/*
 * Base class that stores an object's attributes as a string-to-string map, built empty or from a
 * flat JSON object and turned back into JSON by getJSON.
 */
package com.SyvaLio.CheonanBus.Common;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/*
    이 클래스를 상속받는 클래스는 HashMap property를 가집니다.

    getProperty 메소드를 이용하여 property를 가져옵니다.
          setProperty 메소드를 이용하여 property를 설정합니다.
*/
public class Obj implements Serializable {

    protected HashMap<String, String> property;

    public Obj(){
        property = new HashMap<String, String>();
    }

    public Obj(JSONObject obj){
        property = Common.JSONToHashMap(obj);
    }

    public void setProperty(String key, String value){
        if(value == null)
            value = "";

        this.property.put(key,value);
    }

    /**
     * Missing keys, null values and the literal text "null" (what JSONToHashMap stores for a JSON
     * null) all read as an empty string.
     */
    public String getProperty(String key){
        String value = "";

        if(this.property.containsKey(key) && this.property.get(key) != null && !this.property.get(key).equals("null")){
            value = this.property.get(key);
            if(value == null || value.equals("null"))
                value = "";
        }

        return value;
    }

    public JSONObject getJSON(){
        return Common.hashMapToJSON(this.property);
    }
}
