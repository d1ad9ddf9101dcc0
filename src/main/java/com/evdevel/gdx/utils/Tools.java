/*
 * Static helpers for the libgdx UI and for data handling: building text buttons that gray out when
 * disabled, and a titled panel from registered skins. Others fill objects from JSON by reflection
 * through their setters, and format dates, durations and rounded numbers. The panel builder reads
 * resources through SkinFactory, so skins must be registered first.
 */
package com.evdevel.gdx.utils;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.layout.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	/** 大写 */
	public static final int UPPERCASE = 1;

	/** 小写 */
	public static final int LOWERCASE = 2;

	

	public static TextButton createTextButton(String text,Skin skin){
		return createTextButton(text, skin, "default");
	}
	public static TextButton createTextButton(String text,Skin skin,String style){

		// The anonymous button saves its own color when disabled and restores it when touch is
		// re-enabled, so color is non-null only while disabled.
		TextButton tb = new TextButton(text, skin,style){
			private Color color;
			@Override
			public void draw(SpriteBatch batch, float alpha) {
				super.draw(batch, alpha);
				if(color!=null)
					batch.setColor(color.r, color.g, color.b, color.a*alpha);
			}
			@Override
			public void setTouchable(Touchable touchable) {
				// Returning early on an unchanged state keeps a second disable from saving gray
				// over the remembered original color.
				if(touchable==this.getTouchable())return;
				if(touchable==Touchable.disabled){
					color = new Color(this.getColor());
					setColor(Color.GRAY);
					getLabel().setColor(Color.GRAY);
				}else if(color!=null){
					setColor(color.r,color.g,color.b,color.a);
					getLabel().setColor(getStyle().fontColor);
					color = null;
				}
				super.setTouchable(touchable);
			}
		};


		// Region-backed styles keep their own size, while other styles get a fixed 115 by 44 size;
		// both lift the label with bottom padding.
		if(tb.getStyle().up instanceof TextureRegionDrawable){
			tb.getLabelCell().padBottom(6);
		}else{
			tb.setSize(115, 44);
			tb.getLabelCell().padBottom(5);

		}
		return tb;
	}
	
	/**
	 * Reads fildName from resultset as classs through the matching JSONObject getter. Unsupported
	 * types, missing keys and parse failures all give null, since every exception is swallowed.
	 * Narrowing casts apply, so an int of 300 read as byte becomes 44, and a char takes only the
	 * first character of the string.
	 */
	public static Object get(JSONObject resultset,String fildName,Class<?> classs) throws Exception{
		Object obj = null;
		try{

			if(classs.equals(String.class)){
				obj = resultset.getString(fildName);
			}else if(classs.equals(Float.class)||classs.equals(float.class)){
				obj = (float)resultset.getDouble(fildName);
			}else if(classs.equals(Long.class)||classs.equals(long.class)){
				obj = resultset.getLong(fildName);
			}else if(classs.equals(Integer.class)||classs.equals(int.class)){
				obj = resultset.getInt(fildName);
			}else if(classs.equals(Boolean.class)||classs.equals(boolean.class)){
				obj = resultset.getBoolean(fildName);
			}else if(classs.equals(Byte.class)||classs.equals(byte.class)){
				obj =  (byte)resultset.getInt(fildName);
			}else if(classs.equals(char.class)||classs.equals(Character.class)){
				obj = resultset.getString(fildName).charAt(0);
			}else if(classs.equals(BigDecimal.class)){
				obj = new BigDecimal(resultset.getString(fildName));
			}else if(classs.equals(BigInteger.class)){
				obj = new BigInteger(resultset.getString(fildName));
			}else if(classs.equals(Timestamp.class)){
				obj = Timestamp.valueOf(resultset.getString(fildName));
			}
		}catch(Exception e){

		}

		return obj;
	}

	public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 将时间戳转为时间
	 * @param data
	 * @return
	 */
	public static String getDateFormat(long data){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(data);
		return getDateFormat(c.getTime());
	}

	public static String getDateFormat(Date date){
		return format.format(date);
	}

	/**
	 * Creates classs with its no-argument constructor and, for each JSON key, calls the public
	 * setter named set plus the capitalized key, typed as the field with that name declared in
	 * classs itself; for example key age with an int field calls setAge(int). The first failure
	 * prints its trace and ends the loop, so the object comes back partly filled, or null if
	 * construction failed.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> T getObjectByMap(JSONObject resultSet, Class<T> classs) {

		Iterator it = resultSet.keys();
		Object obj = null;

		try {
			obj = classs.newInstance();
			while(it.hasNext()){
				String name = (String) it.next();
				Field f = classs.getDeclaredField(name);
				f.setAccessible(true);
				Class<?> clazz = f.getType();
				Method m = classs.getMethod("set"+ Tools.initcap(name,UPPERCASE),clazz);
				Object value = get(resultSet, name, clazz);
				if(value!=null){
					m.invoke(obj, value);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}



		return (T) obj;
	}






	/**
	 * Splits milliseconds into hours, minutes and seconds, e.g. 3725000 becomes 3725 s, then 1 h,
	 * 2 min, 5 s, printed as 01:02:05; hours do not wrap at 24.
	 */
	public static String getTime(long time){
		long second= time/1000L;
		int hour = (int) (second/3600);
        second = second%3600;
        int minute = (int) (second/60);
        second = second%60;
        return String.format("%02d:%02d:%02d", hour,minute,second);
	}
	public static Table getTitlePan(String region,String title,String titleStyle){
		Table pan =null;

		// The background region comes from the first registered skin holding it, and is null if
		// none does.
		pan = new Table(SkinFactory.getSkinFactory().getDrawable(region, TextureRegion.class));


		Label label = new Label(title, SkinFactory.getSkinFactory().getSkin(), titleStyle);
		label.setName("label");
		label.setFontScale(0.9f);
		label.setSize(label.getWidth()*0.9f, label.getHeight()*0.8f);
		pan.add(label);
		return pan;
	}

	/**
	 * Returns null for null or empty input; otherwise swaps the first character for its upper or
	 * lower case form, so name becomes Name.
	 */
	public static String initcap(String str,int type) {
		String name = null;
		String revise = null;
		if (str != null && !"".equals(str)) {
			name = str.substring(0, 1);
			revise = type == UPPERCASE ? name.toUpperCase() : name.toLowerCase();
			name = str.replaceFirst(name, revise);
		}
		return name;
	}
	public static boolean isSpecialChar(String str) {
		String regEx="[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~!#￥%......&*（）——+|{}【】‘；：”“’.,、?]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 截取浮点型数据的小数部分
	 * @param num  被截取数
	 * @param mult 截取的位数
	 * @return
	 */
	public static float round(double num,int mult){
		if(mult!=0){
			String len="1";
			for(int i=0;i<mult-1;i++){
				len+=0;
			}
			// scale is 1 followed by mult - 1 zeros, so mult 3 gives 100 and 1.23456 rounds to
			// 1.23; mult 1 or below rounds to a whole number, like mult 0.
			int scale = Integer.parseInt(len);
			return Math.round(scale*num)/(scale*1.0f);
		}else {
			return Math.round(num);
		}
	}
}
