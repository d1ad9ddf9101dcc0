package com.evdevel.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Properties {

	private Map<String, Object> vMap = new HashMap<String, Object>();
	
	/**
	 * Clears earlier values, then reads the stream as UTF-8 to its end. Lines read here are not
	 * stored.
	 */
	public void load(InputStream inputStream) throws IOException{
		vMap.clear();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
		while(reader.readLine()!=null){
			
		}
	}
}
