package com.evdevel.gdx.core.interfaces;

/**
 * 文本编辑接口
 */
public interface Editable {
	/*
	 * Return the text that is currently set in the Editable
	 */
	String getValue();

	/*
	 * Return the text that is currently hint in the Editable
	 */
	String getHint();

	/*
	 * Return the maximum length of the Editable.
	 */
	int getMaxLength();

	/*
	 * Replace the entire text in the Editable
	 */
	void setValue(String text);

	/*
	 * Commit the given text
	 */
	void commit(String text);

	/**
	 * When true the text should be shown masked.
	 */
	boolean isPassWord();

	void setHint(String hint);

	/**
	 * The flag picks the direction: one value moves to the next field, the other to the previous.
	 */
	Editable next(boolean flag); // or previous() based on flag

	boolean hasNext(boolean flag); // or hasPrevious() based on flag

}
