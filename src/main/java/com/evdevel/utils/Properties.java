package com.evdevel.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Properties {

	private Map<String, Object> values = new HashMap<String, Object>();
	
	/**
	 * Clears earlier values, then reads the stream as UTF-8 to its end and keeps each key=value
	 * line; blank lines and lines starting with # are skipped.
	 */
	public void load(InputStream inputStream) throws IOException{
		values.clear();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
		String line;
		while((line = reader.readLine())!=null){
			int i = line.indexOf('=');
			if(i > 0 && !line.trim().startsWith("#"))
				values.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
		}
	}

	public String getProperty(String key) {
		return (String) values.get(key);
	}
}
