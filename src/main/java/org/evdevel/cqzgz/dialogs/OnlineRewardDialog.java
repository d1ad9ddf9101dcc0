/*
 * Shows four tiers of daily online-time rewards, each marked as not reached, claimable or already
 * claimed, and lets the player claim a tier through a background "receiveOnline" post. Tier
 * minutes, rewards and claim flags are read from the OnlineReward passed in, and a successful
 * claim writes the flag back and adds the coins to the shared UserData. count holds how many tiers
 * are claimable; when claims bring it to zero, the user data's reward state is updated. While
 * shown, the dialog is registered as a notice listener on the OnlineReward, so onlineTime ticks
 * refresh the elapsed-time label. hide() unregisters it, and the other NoticeListener callbacks do
 * nothing.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.OnlineReward;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 在线奖励dialog
 * 
 * 
 */
public class OnlineRewardDialog extends Dialog implements NoticeListener {
	private Table table;
	private OnlineReward onlineReward;
	/**
	 * Fetched once from the Singleton at construction and used for coin and reward-state updates.
	 */
	private UserData userData = Singleton.getIntance().getUserData();;
	/**
	 * Set by the constructor loop to the number of tiers that are reached but not yet claimed, and
	 * lowered by each successful claim.
	 */
	int count = 0;

	SingleClickListener getTheRewards = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			final TextButton button = (TextButton) event.getListenerActor();
			// The clicked button's name is the suffix of the get_ flag and the lev value sent to
			// the server. A flag of 1 means the tier was already claimed, so no request is made.
			if (onlineReward.get("get_" + button.getName(), Integer.class) == 1)
				Toast.makeText(Game.getIntance().upperStage, "已经领取").show();
			else {
				Game.getIntance().startThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The request body is parsed from a concatenated string, so the button
							// name goes in as an unquoted value next to the reward id.
							JSONObject upData = new JSONObject("{id:"+ onlineReward.getId()+",lev:"+button.getName()+"}");
							JSONObject data = (JSONObject) GameManager.getIntance()
									.post("receiveOnline", upData);
							// Code 0 credits the returned addmcoin to the local mcoin, marks the
							// tier claimed and lowers count. Code 1 shows the server's info text.
							// Any other code shows nothing.
							switch (data.getInt("code")) {
							case 0:
								int addmcoin = data.getJSONObject("data")
										.getInt("addmcoin");
								Toast.makeText(Game.getIntance().upperStage, "恭喜获得" + addmcoin).show();
								userData.update("mcoin", userData.getMcoin() + addmcoin);
								onlineReward.set("get_" + button.getName(), 1);
								// Pre-decrement: with count at 2, the first claim leaves 1 and the
								// second reaches 0, which triggers rewardUpdate(0, false).
								if(--count == 0)userData.rewardUpdate(0, false);
								break;
							case 1:
								Toast.makeText(Game.getIntance().upperStage, data.getJSONObject("data").getString("info")).show();
								break;
							}
							// Reached after any parsed response, including code 1. It is skipped
							// only when a timeout or JSON exception is thrown above.
							button.setText("已经领取");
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
	/**
	 * 540x200 fits inside the 560x220 framed table that holds the list.
	 */
	ListView listView = new ListView(540, 200);
	RewardAdapter adapter = new RewardAdapter();
	private Label onlineTimeVal;

	public OnlineRewardDialog(OnlineReward onlineReward) {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");

		listView.setAdapter(adapter);
		adapter.setsingleClickListener(getTheRewards);
		this.onlineReward = onlineReward;

		/** build UI */
		FrameDivision main = new FrameDivision(SkinFactory.getSkinFactory()
				.getSkin(), "131");
		main.setSize(600, 360);
		main.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11",
				TextureRegion.class), 1);
		this.add(main).size(main.getWidth(), main.getHeight()).padTop(25);

		Image topBg = new Image(SkinFactory.getSkinFactory().getDrawable("121"));
		topBg.setPosition((main.getWidth() - topBg.getWidth()) / 2,
				main.getHeight() - topBg.getHeight() / 2);
		main.addActor(topBg);

		Image closeBtn = new Image(SkinFactory.getSkinFactory().getDrawable(
				"87"));
		closeBtn.addListener(new SingleClickListener(true) {
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		closeBtn.setPosition(main.getWidth() - closeBtn.getWidth() + 20,
				main.getHeight() - closeBtn.getHeight() + 20);
		main.addActor(closeBtn);

		table = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
		table.setSize(560, 220);
		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		group.setSize(table.getWidth(), table.getHeight());
		group.setMargin(10);
		
		List<JSONObject> items = new ArrayList<JSONObject>();
		
		
		// Tier N (1 to 4) is read from the keys online_lev_N (minutes), online_lev_N_reward and
		// get_lev_N (claimed flag).
		for (int i = 0; i < 4; i++) {
			JSONObject item = new JSONObject();

			String name = "lev_";
			String uptitle = "在线"+ onlineReward.get("online_lev_" + (i + 1), Integer.class)+"分钟奖励";
			int can = 0;
			// The tier's minutes are converted to milliseconds and compared with the online time.
			// For example, a 30-minute tier needs 1,800,000, so an online time of 1,500,000 gives
			// can=0. can is 0 for not reached, 1 for claimable and 2 for claimed.
			if(onlineReward.get("online_lev_" + (i+1), Integer.class)*60*1000 > onlineReward.getOnlinetime()){
				can = 0;
			}else{
				if(onlineReward.get("get_lev_" + (i+1), Integer.class) == 1){//已经领取
					can = 2;
				}else{//可领取
					can = 1;
					count++;
				}
			}
			int reward = onlineReward.get("online_lev_" + (i + 1)+"_reward", Integer.class);
			try {
				item.put("name", name);
				item.put("uptitle", uptitle);
				item.put("can", can);
				item.put("reward", reward);
				
				
				items.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Items are set before the adapter is attached again with 4.
		adapter.setItems(items);
		listView.setAdapter(adapter, 4);
		// Following ScrollPane's (x, y) order, only vertical scrolling is disabled, so the tier
		// list scrolls sideways.
		listView.getGridLayout().getPane().setScrollingDisabled(false, true);
		group.addActor(listView);
		
		table.add(group).row();

		LinearGroup timeGroup = new LinearGroup(LinearGroup.VERTICAL);
		Label onlineTime = new Label("今天累计在线时间",
				SkinFactory.getSkinFactory().getSkin());
		onlineTime.setFontScale(0.9f);
		// center
		onlineTime.setAlignment(Align.center);
		FrameDivision onlineTimeFrame = new FrameDivision(SkinFactory
				.getSkinFactory().getSkin(), "48");
		onlineTimeFrame.setSize(150, 35);
		onlineTimeVal = new Label("00:00:00", SkinFactory.getSkinFactory()
				.getSkin());
		onlineTimeFrame.add(onlineTimeVal);
		timeGroup.addActor(onlineTime);
		timeGroup.addActor(onlineTimeFrame);

		Label onlineRewardTip = new Label("每天24:00将会清空该日的在线奖励",
				SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		// left
		onlineRewardTip.setAlignment(Align.left);
		onlineRewardTip.setWidth(200);
		onlineRewardTip.setWrap(true);

		// The reward table spans both columns. The time group and the reset tip share the next
		// row.
		main.add(table).padTop(40).padBottom(10).colspan(2).row();
		main.add(timeGroup);
		main.add(onlineRewardTip);
	}

	@Override
	public void theTaxTick(long t) {

	}

	@Override
	public void updateTheTax(TheTax theTax) {

	}

	@Override
	public void hide() {
		// Unregisters before hiding so no more online-time ticks reach this dialog after it
		// closes.
		onlineReward.removeNoticeListenerItem(this);
		super.hide();
	}

	@Override
	public void onlineTime(long time) {
		// The label shows "00:00:00" until the first tick after show() registers the listener.
		onlineTimeVal.setText(Tools.getTime(time));
	}

	@Override
	public Dialog show(Stage stage) {
		// Registers for ticks before the dialog appears, so the time label updates while it is
		// visible.
		onlineReward.addNoticeListenerItem(this);
		return super.show(stage);
	}

	@Override
	public void updateTakingCity(City city) {

	}

	@Override
	public void takingCityTick(int id, long migtime) {

	}

	@Override
	public void updateForcedTheTax(ForcedTheTax forcedTheTax) {

	}

}
