/*
 * Reads a value from nested maps by a dot-separated path: "a.b" yields map.get("a"), then that
 * map's "b" entry.
 */
package com.st.ctb.util;

import java.util.Map;

public class CollectionUtil {
	public static Object getProperty(Map map,String propertyName){ 
    	String[] props=propertyName.split("\\.");
    	Object obj=map;
    	for(int i=0;i<props.length;i++){
    		obj=obj==null?null:((Map)obj).get(props[i]);
    	}
    	
    	return obj;
    }
}
