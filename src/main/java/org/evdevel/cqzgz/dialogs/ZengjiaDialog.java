/*
 * Offers a purchase of a chosen quantity at 1000 coins each. The minus and plus images change the
 * quantity, and the shuliang and money fields are kept in step with their two labels. Buy checks
 * the player's mcoin balance, then sends a JSON request "addCishu" through Game.post on the
 * calling thread. On success it lowers the local balance, passes the quantity to the SetCishu
 * callback and hides. The close image and the cancel button both go through shut().
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;

public class ZengjiaDialog extends Dialog {

	/**
	 * This is the callback the caller supplies. It receives the bought quantity only after the
	 * server confirms the purchase.
	 */
	public interface SetCishu {
		public void shuliang(int shuliang);
	}

	/**
	 * Both values start at 0, and each click handler keeps money equal to shuliang * 1000.
	 */
	int shuliang = 0;
	int money = 0;
	LinearGroup moneyGroup = new LinearGroup(LinearGroup.HORIZONTAL);
	LinearGroup shuliangGroup = new LinearGroup(LinearGroup.HORIZONTAL);
	/**
	 * The user data is captured once, when the dialog is created, and the buy handler updates the
	 * balance through it.
	 */
	UserData userData = Singleton.getIntance().getUserData();
	SetCishu setCishu;
	/**
	 * The type is sent to the server unchanged, as "type2".
	 */
	int type = 0;
	Label shuliangLabel;
	Label moneyLabel;

	public ZengjiaDialog(SetCishu setCishu, int type) {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		this.type =type;
		this.setCishu = setCishu;
		shuliangLabel = new Label(shuliang+"",
				SkinFactory.getSkinFactory().getSkin());
		moneyLabel = new Label(money+"",
				SkinFactory.getSkinFactory().getSkin());
		FrameDivision frameBackground = new FrameDivision(SkinFactory
				.getSkinFactory().getSkin(), "42");
		frameBackground.setSize(400, 350);
		// This centres a 400 by 350 frame in a 960 by 480 area: x = (960-400)/2 = 280, y =
		// (480-350)/2 = 65.
		frameBackground.setPosition((960 - frameBackground.getWidth()) / 2,
				(480 - frameBackground.getHeight()) / 2);
		ImageButton closeButton = new ImageButton(SkinFactory.getSkinFactory()
				.getSkin(), "close");
		closeButton.setPosition(frameBackground.getWidth() - closeButton.getWidth(),
				frameBackground.getHeight() - closeButton.getHeight());
		// The close and buy fields are declared below the constructor, but Java runs field
		// initializers before the constructor body, so they are already set here.
		closeButton.addListener(close);
		frameBackground.addActor(closeButton);

		FrameDivision shuliangPanel = new FrameDivision(
				SkinFactory.getSkinFactory().getSkin(), "brown");
		shuliangPanel.setSize(300, 100);
		FrameDivision shuliangTitle = new FrameDivision(
				SkinFactory.getSkinFactory().getSkin(), "mood");
		shuliangTitle.setSize(150, 40);
		shuliangTitle.add(new Label("购买数量", SkinFactory.getSkinFactory()
				.getSkin()));
		shuliangPanel.add(shuliangTitle).padTop(10).colspan(3).row()
				.expand();

		Image jian = new Image(SkinFactory.getSkinFactory().getDrawable("166",TextureRegion.class));
		jian.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
					// The new value is parsed from the label rather than taken from the field.
					// Label "1" gives 0 and money 0, while label "0" gives -1, which is clamped
					// back to 0.
					int shuliang = Integer.parseInt(shuliangLabel.getText()
							.toString()) - 1;
					if (shuliang <= 0) {
						shuliang = 0;
					}
					ZengjiaDialog.this.shuliang = shuliang;
					money = shuliang * 1000;
					shuliangLabel.setText(shuliang + "");
					moneyLabel.setText(shuliang * 1000 + "");
				}
		});
		shuliangPanel.add(jian).expand();

		FrameDivision shuliangBox = new FrameDivision(SkinFactory
				.getSkinFactory().getSkin(), "darkblue");
		shuliangBox.setSize(150, 35);
		shuliangLabel.setAlignment(Align.center);
		shuliangBox.add(shuliangLabel).expand();
		shuliangPanel.add(shuliangBox);

		Image jia = new Image(SkinFactory.getSkinFactory().getDrawable("167",TextureRegion.class));
		jia.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {

				// There is no upper limit. Label "2" becomes 3, and money becomes 3000.
				shuliang = Integer.parseInt(shuliangLabel.getText().toString());
				shuliang = shuliang + 1;
				shuliangLabel.setText(shuliang + "");
				money = shuliang * 1000;
				moneyLabel.setText(money + "");
			}
		});
		shuliangPanel.add(jia).expand();
		frameBackground.add(shuliangPanel).padTop(40).colspan(2).row();

		FrameDivision moneyDivision = new FrameDivision(SkinFactory
				.getSkinFactory().getSkin(), "brown");
		moneyDivision.setSize(300, 100);
		FrameDivision moneyTitle = new FrameDivision(SkinFactory.getSkinFactory()
				.getSkin(), "mood");
		moneyTitle.setSize(150, 40);
		moneyTitle.add(new Label("总价格", SkinFactory.getSkinFactory().getSkin()));
		moneyDivision.add(moneyTitle).padTop(10).colspan(3).row().expand();

		FrameDivision moneyBox = new FrameDivision(SkinFactory
				.getSkinFactory().getSkin(), "darkblue");
		moneyBox.setSize(150, 35);
		moneyLabel.setAlignment(Align.center);
		moneyBox.add(moneyLabel).expand();
		moneyDivision.add(moneyBox);
		frameBackground.add(moneyDivision).expand().colspan(2).row();

		TextButton buyButton = Tools.createTextButton("购买", SkinFactory
				.getSkinFactory().getSkin());
		frameBackground.add(buyButton).expand();
		buyButton.addListener(buy);

		TextButton cancelButton = Tools.createTextButton("取消", SkinFactory
				.getSkinFactory().getSkin());
		cancelButton.addListener(close);
		frameBackground.add(cancelButton).expand();
		add(frameBackground).size(frameBackground.getWidth(),
				frameBackground.getHeight());
		// pack() sizes the dialog to fit the fixed-size frame cell.
		pack();
	}

	SingleClickListener buy = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			int mcoin = Singleton.getIntance().getUserData().getMcoin();
			// If the balance is below the total, only a toast is shown. For example, a balance of
			// 1500 with quantity 2 (total 2000) sends nothing.
			if (Singleton.getIntance().getUserData().getMcoin() < money) {
				Game.getIntance().showToast("您的铜钱不足，无法购买");
			} else {
				// When the total is 0, or the balance is exactly 324, the click does nothing and
				// shows no toast.
				if (money == 0 || mcoin == 324) {

				} else {
					JSONObject data = new JSONObject();
					try {
						data.put("type", 0);
						// The total is sent negated, so buying 3 sends money -3000 and cishu 3.
						data.put("money", -money);
						data.put("cishu", shuliang);
						data.put("type2", type);
						try {
							// The post blocks the thread that delivered the click until the reply
							// arrives or a TimeroutException is thrown.
							final boolean setSuccess = (Boolean) Game
									.getIntance().post("addCishu", data);
							if (setSuccess) {
								Game.getIntance().showToast("购买成功");
								// After success, the local balance drops by the same total, the
								// callback receives the quantity, and then the dialog hides.
								userData.update("mcoin", userData.getMcoin()
										- money);
								setCishu.shuliang(shuliang);
								hide();
							} else {
								Game.getIntance().showToast("购买失败");
							}
						} catch (TimeroutException e) {
							// A timeout or JSON error is only printed. The dialog stays open and
							// the balance is left unchanged.
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	SingleClickListener close = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			shut();
		}
	};

	/**
	 * This always hides the dialog and returns true.
	 */
	public boolean shut() {
		hide();
		return true;
	}
}
