/*
 * Builds a modal panel with five level-up reward tiers from the "levupreward" item, shown as rows
 * of a horizontally scrolling ListView filled by RewardAdapter. The constructor turns each tier
 * into a JSONObject with name, uptitle, can and reward, and counts the tiers that are reached but
 * not yet claimed. The adapter attaches the shared getTheRewards listener, which posts
 * "receiveLevUp" on a background thread. On success it adds the coins to UserData, marks the tier
 * claimed and disables the button; when the last pending claim is taken it clears reward flag 1. A
 * bottom row shows the player's level and a button that switches to XuanGuanScreen.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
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
import org.evdevel.cqzgz.entity.LevUpReward;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.screens.XuanGuanScreen;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 等级提升奖励弹框
 */
public class LevUpRewardDialog extends Dialog {
	private UserData userData = Singleton.getIntance().getUserData();

	int count = 0;//可领取但尚未领取的奖励数
	/**
	 * The adapter attaches this listener to its row buttons, and the listener reads the button
	 * name the adapter gives them to build the "get_" key and the request's lev field.
	 */
	SingleClickListener getTheRewards = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			final TextButton textButton = (TextButton) event.getListenerActor();
			if (levUpReward.get("get_" + textButton.getName(), Integer.class) == 1) {
				Toast.makeText(Game.getIntance().upperStage, "已经领取").show();
			} else {
				Game.getIntance().startThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The body is built as JSON text, for example "{id:3,lev:lev_4}" for
							// item id 3 and the button named lev_4.
							JSONObject data = (JSONObject) GameManager.getGameManager().post("receiveLevUp",new JSONObject("{id:" + levUpReward.getId() + ",lev:" + textButton.getName() + "}"));
							switch (data.getInt("code")) {
							case 0:
								int addmcoin = data.getJSONObject("data").getInt("addmcoin");
								Toast.makeText(Game.getIntance().upperStage, "恭喜获得" + addmcoin).show();
								userData.update("mcoin", userData.getMcoin() + addmcoin);
								levUpReward.set("get_" + textButton.getName(), 1);
								// Only reaching exactly zero clears the reward flag, so count must
								// match the number of enabled rows.
								count--;
								if (count == 0)
									userData.rewardUpdate(1, false);
								break;
							case 1:
								String info = data.getJSONObject("data").getString("info");
								Toast.makeText(Game.getIntance().upperStage, info).show();
								break;
							}
							textButton.setText("已经领取");
							// Disabling touch keeps a claimed row from firing the listener again.
							textButton.setTouchable(Touchable.disabled);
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

	private LevUpReward levUpReward;
	private Table table;
	
	/**
	 * A fixed 540×200 viewport that the tier rows scroll inside.
	 */
	ListView listView = new ListView(540, 200);
	
	RewardAdapter adapter = new RewardAdapter();
	public LevUpRewardDialog() {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		// The adapter gets the claim listener here, before its items are set further down.
		listView.setAdapter(adapter);
		adapter.setsingleClickListener(getTheRewards);
		// levUpReward must be loaded before the data loop, which reads its lev_up_lev_N
		// thresholds, rewards and get_lev_N flags.
		levUpReward = GameManager.getGameManager().getItem("levupreward", LevUpReward.class);
		FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		frameDivision.setSize(600, 360);
		frameDivision.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1);
		add(frameDivision).size(frameDivision.getWidth(), frameDivision.getHeight()).padTop(25);

		Image title = new Image(SkinFactory.getSkinFactory().getDrawable("125"));
		title.setPosition((frameDivision.getWidth() - title.getWidth()) / 2, frameDivision.getHeight() - title.getHeight() / 2);
		frameDivision.addActor(title);

		// 关闭
		Image close = new Image(SkinFactory.getSkinFactory().getDrawable("87"));
		close.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		close.setPosition(frameDivision.getWidth() - close.getWidth() + 20, frameDivision.getHeight() - close.getHeight() + 20);
		frameDivision.addActor(close);
		
		table = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
		table.setSize(560, 220);
		
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setSize(table.getWidth(), table.getHeight());
		linearGroup.setMargin(10);
		
		String title_content, name;
		int mCoin, can;
		List<JSONObject> list = new ArrayList<JSONObject>();
		
		//加载数据
		for (int i = 0; i < 5; i++) {
			JSONObject jsonObject = new JSONObject();
			title_content = "等级提升至" + levUpReward.get("lev_up_lev_"+(i+1), Integer.class) + "级";
			name = "lev_";
			// can is 0 when the player's level is below the threshold, 2 when the tier is reached
			// and claimed, and 1 when it is reached but unclaimed (counted). For example, at level
			// 12 with thresholds 5, 10 and 15, the first two tiers are 1 or 2 and the third is 0.
			if(levUpReward.get("lev_up_lev_"+(i+1),Integer.class) > Singleton.getIntance().getUserData().getLev()){
				can = 0;	//未达成
			}else{
				if(levUpReward.get("get_lev_"+(i+1), Integer.class) == 1){
					can = 2;//已领取
				}else{
					can = 1;//可领取
					count++;
				}
			}
			mCoin = levUpReward.get("lev_up_lev_"+(i+1) + "_reward", Integer.class);
			// If a put fails, the error is printed and that tier is left out, so the list can hold
			// fewer than five entries.
			try {
				jsonObject.put("name", name);
				jsonObject.put("uptitle", title_content);
				jsonObject.put("can", can);
				jsonObject.put("reward", mCoin);
				list.add(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		adapter.setItems(list);
		listView.setAdapter(adapter, 5);
		// Horizontal scrolling stays on and vertical scrolling is off, so the row of tiers scrolls
		// sideways only.
		listView.getGridLayout().getPane().setScrollingDisabled(false, true);
		linearGroup.addActor(listView);
		
		table.add(linearGroup).row();
		
		
		LinearGroup group2 = new LinearGroup(LinearGroup.VERTICAL);
		
		Label label = new Label("当前等级",SkinFactory.getSkinFactory().getSkin());
		label.setFontScale(0.9f);
		label.setAlignment(Align.center);
		
		FrameDivision frameDivision2 = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		frameDivision2.setSize(150, 35);
		
		// The level is read once, when the dialog is built.
		Label lev = new Label( userData.getLev() + "",SkinFactory.getSkinFactory().getSkin());
		lev.setAlignment(Align.center);
		frameDivision2.add(lev);
		
		group2.addActor(label);
		group2.addActor(frameDivision2);
		
		TextButton upButton = Tools.createTextButton("前去升级", SkinFactory.getSkinFactory().getSkin(), "yellow2");
		upButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The dialog hides first, then the game switches to the level-selection screen.
				hide();
				Game.getIntance().change(new XuanGuanScreen(),false);
			}
		});
		
		
		frameDivision.add(table).padTop(40).padBottom(10).colspan(2).row();
		frameDivision.add(group2);
		frameDivision.add(upButton);
	}
}
