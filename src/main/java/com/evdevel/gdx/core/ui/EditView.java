package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.Editable;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

/**
 * 输入框：点击时交给平台键盘(KeyBoardInterface)编辑，键盘通过commit写回文本。
 * The size is the one set with setSize; the text is drawn on one line, vertically centred.
 */
public class EditView extends Actor implements Editable {
	private TextFieldStyle style;
	private KeyBoardInterface keyBoardInterface;
	/** Written by the keyboard from its own thread through commit. */
	private volatile String text;
	private String hint;
	/**
	 * Read by the keyboard through getMaxLength; setText does not cut the text to it.
	 */
	private int maxLength = Integer.MAX_VALUE;
	private char passwordCharacter = '*';
	private boolean passwordMode;

	public EditView(String text, Skin skin, KeyBoardInterface keyBoardInterface) {
		// The skin's default TextFieldStyle when it has one, else its default font.
		if (skin.has("default", TextFieldStyle.class)) {
			style = skin.get(TextFieldStyle.class);
		} else {
			style = new TextFieldStyle();
			// With no style in the skin, the field uses the default font in white, with no
			// background.
			style.font = skin.getFont("default-font");
			style.fontColor = Color.WHITE;
		}
		this.keyBoardInterface = keyBoardInterface;
		setText(text);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Without a keyboard, a click does nothing.
				if (EditView.this.keyBoardInterface != null)
					EditView.this.keyBoardInterface.show(EditView.this);
			}
		});
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		// Tints the background with the actor's color and the parents' alpha.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (style.background != null)
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		// Text starts after the background's left padding, or at x when there is no background.
		float left = style.background == null ? 0 : style.background.getLeftWidth();

		BitmapFont font = style.font;
		Color fontColor = style.fontColor == null ? Color.WHITE : style.fontColor;
		String shown = getDisplayText();
		// The hint is shown while the text is empty.
		if (shown.length() == 0 && hint != null) {
			shown = hint;
			if (style.messageFont != null)
				font = style.messageFont;
			if (style.messageFontColor != null)
				fontColor = style.messageFontColor;
			else
				fontColor = new Color(fontColor.r, fontColor.g, fontColor.b, fontColor.a * 0.5f);
		}
		// Nothing is drawn when there is no font, or when the text is empty and there is no hint.
		if (font == null || shown.length() == 0)
			return;
		// A copy is needed because getColor returns the font's live color, which setColor changes.
		// The font is shared, so its color is restored after drawing.
		Color old = new Color(font.getColor());
		font.setColor(fontColor.r, fontColor.g, fontColor.b, fontColor.a * color.a * parentAlpha);
		// draw takes the top of the capitals. For example, height 40 and cap height 20 put that
		// top at y+30, so the capitals span y+10 to y+30.
		float y = getY() + (getHeight() + font.getCapHeight()) / 2;
		font.draw(batch, shown, getX() + left, y);
		font.setColor(old);
	}

	/** The text as drawn: masked in password mode. */
	private String getDisplayText() {
		if (!passwordMode)
			return text;
		// One mask character per char, so the length shows but the content does not.
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
			builder.append(passwordCharacter);
		return builder.toString();
	}

	/** Never null. */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		// null becomes "", so getText and draw never see null.
		this.text = text == null ? "" : text;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setPasswordCharacter(char passwordCharacter) {
		this.passwordCharacter = passwordCharacter;
	}

	public void setPasswordMode(boolean passwordMode) {
		this.passwordMode = passwordMode;
	}

	@Override
	public String getValue() {
		return getText();
	}

	@Override
	public String getHint() {
		return hint;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public void setValue(String text) {
		setText(text);
	}

	/** Called by the keyboard with the whole text it holds. */
	@Override
	public void commit(String text) {
		setText(text);
	}

	@Override
	public boolean isPassWord() {
		return passwordMode;
	}

	@Override
	public void setHint(String hint) {
		this.hint = hint;
	}

	/** No field follows: the keyboard finishes on this one. */
	@Override
	public Editable next(boolean flag) {
		return null;
	}

	@Override
	public boolean hasNext(boolean flag) {
		// Matches next: there is never a following field.
		return false;
	}

	/**
	 * Platform keyboard that can be shown or hidden.
	 */
	public interface OnscreenKeyboard {
		void show(boolean show);
	}
}
