/*
 * Shows five top-up reward tiers read from a `TopUpReward` item fetched through `GameManager`,
 * each as a list row with a claim button. Below the list it shows the cumulative top-up total and
 * a button that opens the recharge dialog. Row data is built as JSON objects and handed to
 * `RewardAdapter`, which wires each row's button to `getTheRewards`. A claim first checks the
 * local `get_lev_N` flag. It then posts `receiveTopUp` on a worker thread and applies the reply on
 * the render thread, crediting coins to the user data and marking the tier claimed.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.cqzgz.adapter.RewardAdapter;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.entity.TopUpReward;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;

public class TopUpRewardDialog extends Dialog {
	private UserData userData = Singleton.getIntance().getUserData();
	SingleClickListener getTheRewards = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			final TextButton getTheReward = (TextButton) event.getListenerActor();
			// RewardAdapter names the buttons lev_1..lev_5 by position; the tiers are lev_0..lev_4.
			final String lev = "lev_" + (Integer.parseInt(getTheReward.getName().substring(4)) - 1);
			// A flag of 1 means the tier was already claimed, so only a toast is shown and no
			// request is sent.
			if(topUpReward.get("get_" + lev, Integer.class) == 1) {
				Toast.makeText(Game.getIntance().upperStage, "已经领取").show();
			}else {
				// The server post runs off the calling thread; the result is applied to the UI and
				// local data on the render thread.
				Game.getIntance().startThread(new Runnable() {
					public void run() {
						try {
							// The request body carries the reward item's id and the tier string,
							// e.g. lev_2.
							final JSONObject json = (JSONObject) GameManager.getIntance().post("receiveTopUp", new JSONObject("{id:" + topUpReward.getId() + ",lev:" + lev + "}"));
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									try {
										// Code 0 credits `addmcoin` locally and sets the tier
										// flag; code 1 shows the server's info text; any other
										// code shows nothing.
										switch (json.getInt("code")) {
										case 0:
											int addmcoin = json.getJSONObject("data").getInt("addmcoin");
											Toast.makeText(Game.getIntance().upperStage, "恭喜获得" + addmcoin).show();
											userData.update("mcoin", userData.getMcoin() + addmcoin);		// 模仿服务器更新本地
											topUpReward.set("get_" + lev, 1);
											break;
										case 1:
											Toast.makeText(Game.getIntance().upperStage, json.getJSONObject("data").getString("info")).show();
											break;
										}
										// Reached for every reply code that parses, including code
										// 1, so the button reads "already claimed" even when only
										// the info text was shown.
										getTheReward.setText("已经领取");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (TimeroutException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}			
		}
	};

	ListView listView = new ListView(540, 200);
	RewardAdapter adapter = new RewardAdapter();
	private TopUpReward topUpReward;
	private FrameDivision table;

	public TopUpRewardDialog() {
		super("", SkinFactory.getSkinFactory().getSkin(),"nobackgroud");
		listView.setAdapter(adapter);
		adapter.setsingleClickListener(getTheRewards);
		// Loaded once here; the rows below are built from this snapshot, and later flag changes
		// update the item but not the row data.
		topUpReward = GameManager.getGameManager().getItem("topupreward", TopUpReward.class);
		FrameDivision frame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		frame.setSize(600, 360);
		frame.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1.0f);
		add(frame).size(frame.getWidth(), frame.getHeight()).padTop(25);

		Image titleimg  = new Image(SkinFactory.getSkinFactory().getDrawable("123"));
		titleimg.setPosition((frame.getWidth()-titleimg.getWidth())/2, frame.getHeight()-titleimg.getHeight()/2);
		frame.addActor(titleimg);

		Image close = new Image(SkinFactory.getSkinFactory().getDrawable("87"));
		close.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		close.setPosition(frame.getWidth()-close.getWidth()+20, frame.getHeight()-close.getHeight()+20);
		frame.addActor(close);

		table = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
		table.setSize(560, 220);

		LinearGroup listGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		listGroup.setSize(table.getWidth(), table.getHeight());
		listGroup.setMargin(50);
		JSONObject jsonObject;
		List<JSONObject> datas = new ArrayList<JSONObject>();
		// Always five tiers, 0 to 4, matching the `top_up_lev_N` and `get_lev_N` keys.
		for (int i = 0; i < 5; i++) {
			jsonObject = new JSONObject();
			int lev = topUpReward.get("top_up_lev_" + i, Integer.class);
			// Example: level 0 gives "first top-up"; level 5 gives "cumulative top-up 500 points".
			String title = lev == 0 ? "首次充值" : "累计充值" + lev * 100 + "点";
			int can = topUpReward.get("get_lev_" + i, Integer.class) == 1 ? 1 : 0;
			int reward = topUpReward.get("top_up_lev_" + i + "_reward", Integer.class);
			try {
				// Every row gets the same base name; the adapter adds the position, as noted
				// above.
				jsonObject.put("name", "lev_");
				jsonObject.put("uptitle", title);
				jsonObject.put("can", can);
				jsonObject.put("reward", reward);
				datas.add(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.setItems(datas);
		listView.setAdapter(adapter, 5);
		// Allows horizontal scrolling and disables vertical scrolling, so the five rows scroll
		// sideways.
		listView.getGridLayout().getPane().setScrollingDisabled(false, true);
		listGroup.addActor(listView);
		table.add(listGroup).row();

		LinearGroup totalGroup = new LinearGroup(LinearGroup.VERTICAL);
		Label totalTitle = new Label("当前累计充值", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		totalTitle.setFontScale(0.9f);
		totalTitle.setAlignment(Align.center);

		FrameDivision totalFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		totalFrame.setSize(150, 35);
		// The total is read once at construction and not refreshed while the dialog is open.
		Label num = new Label(String.valueOf(topUpReward.getTotal()), SkinFactory.getSkinFactory().getSkin());
		num.setAlignment(Align.center);
		totalFrame.add(num);

		totalGroup.addActor(totalTitle);
		totalGroup.addActor(totalFrame);

		TextButton topUpButton = Tools.createTextButton("前去充值", SkinFactory.getSkinFactory().getSkin() ,"yellow2");

		// The list table spans both columns; the next row puts the total and the top-up button
		// side by side.
		frame.add(table).padTop(40).padBottom(10).colspan(2).row();
		frame.add(totalGroup);
		frame.add(topUpButton);

		topUpButton.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
				new ChongZhiDialog(){
					@Override
					public void buyItem(final int pid) {
						super.buyItem(pid);
						JSONObject dto = new JSONObject();
						try {
							// Zero-pads the product id, e.g. pid 5 gives …PREFIX005 and pid 12
							// gives …PREFIX012.
							dto.put("consumeCode", "CONSUME_CODE_PREFIX" + (pid<10?"00":"0") + pid);
							dto.put("user_id", Singleton.getIntance().getUserData().getId());
							dto.put("pid", pid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						GameManager.getIntance().send("requestSMS", dto);
					};
				}.show(getStage());
			}
		});
	}
}
