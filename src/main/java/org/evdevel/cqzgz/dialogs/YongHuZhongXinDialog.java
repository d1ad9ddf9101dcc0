/*
 * Declares an untitled dialog that uses the skin's "black" window style and runs its build step
 * once from the constructor.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 用户中心界面
 */
public class YongHuZhongXinDialog extends Dialog {

	public YongHuZhongXinDialog() {
		super("", SkinFactory.getSkinFactory().getSkin().get("black", Window.WindowStyle.class));
		build();
	}

	private void build() {
		
	}
}
