/*
 * Builds a modal panel with three reward tiers for capturing cities, using the "holdreward" item
 * from GameManager; each tier shows its capture threshold, its coin reward and a claim button. The
 * constructor counts how many tiers are reached but not yet claimed. Every tier button shares the
 * getTheRewards listener, which posts "receiveHold" on a background thread; on success it adds the
 * coins to UserData, marks the tier claimed in holdReward and lowers the count. A bottom row shows
 * the current capture total and a button that closes the dialog and pushes the TakingCity screen.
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
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.entity.HoldReward;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.screens.TakingCity;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 占领城池奖励弹框
 */
public class HoldRewardDialog extends Dialog {
	/**
	 * The UserData instance held by Singleton; the claim listener reads and writes its mcoin and
	 * clears its reward flag through it.
	 */
	private UserData userData = Singleton.getIntance().getUserData();

	/**
	 * The constructor fills this in before any button can be clicked. The claim listener lowers it
	 * once per successful claim, and only reaching exactly zero triggers rewardUpdate.
	 */
	int count = 0;//可领取但尚未领取的奖励数
	SingleClickListener getTheRewards = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			final TextButton textButton = (TextButton) event.getListenerActor();
			// The button name ("lev_1" to "lev_3") is also the key suffix. If "get_lev_2" is 1,
			// tier 2 is already claimed, so a toast is shown and no request is sent.
			if (holdReward.get("get_" + textButton.getName(), Integer.class) == 1) {
				Toast.makeText(Game.getIntance().upperStage, "已经领取").show();
			} else {
				// The request runs on a separate thread so the click handler returns at once.
				Game.getIntance().startThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The body is built as JSON text from the item id and the button name;
							// for example, id 7 and tier 2 give "{id:7,lev:lev_2}".
							JSONObject data = (JSONObject) GameManager.getGameManager().post("receiveHold",new JSONObject("{id:" + holdReward.getId() + ",lev:" + textButton.getName() + "}"));
							// Code 0 means granted and code 1 carries a server message in
							// data.info; any other code shows no toast.
							switch (data.getInt("code")) {
							case 0:
								int addmcoin = data.getJSONObject("data").getInt("addmcoin");
								Toast.makeText(Game.getIntance().upperStage, "恭喜获得" + addmcoin).show();
								// The local coin balance becomes the old value plus the grant; for
								// example, 5000 + 20000 gives 25000.
								userData.update("mcoin", userData.getMcoin() + addmcoin);
								holdReward.set("get_" + textButton.getName(), 1);
								count--;
								// Once the last claimable tier is taken, reward flag 4 in UserData
								// is set to false.
								if (count == 0)
									userData.rewardUpdate(4, false);
								break;
							case 1:
								String info = data.getJSONObject("data").getString("info");
								Toast.makeText(Game.getIntance().upperStage, info).show();
								break;
							}
							textButton.setText("已经领取");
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

	private HoldReward holdReward;
	private Table table;
	public HoldRewardDialog() {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		// holdReward must be loaded before the tier loop. It supplies the hold_lev_N thresholds,
		// the hold_lev_N_reward amounts, the get_lev_N flags and the total.
		holdReward = GameManager.getGameManager().getItem("holdreward", HoldReward.class);
		FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		frameDivision.setSize(600, 360);
		frameDivision.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1);
		// The 25px top pad leaves room for the title image, which sticks out above the frame.
		add(frameDivision).size(frameDivision.getWidth(), frameDivision.getHeight()).padTop(25);

		Image title = new Image(SkinFactory.getSkinFactory().getDrawable("124"));
		// The title is centred horizontally, and its vertical middle sits on the frame's top edge
		// (y = height − titleHeight/2).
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
		// The close icon is shifted 20px right and 20px up, so it hangs over the frame's top-right
		// corner.
		close.setPosition(frameDivision.getWidth() - close.getWidth() + 20, frameDivision.getHeight() - close.getHeight() + 20);
		frameDivision.addActor(close);
		
		table = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
		table.setSize(560, 220);
		
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setSize(table.getWidth(), table.getHeight());
		linearGroup.setMargin(10);
		
		// Loop indices 0 to 2 map to the key suffixes 1 to 3.
		for (int i = 0; i < 3; i++) {
			LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
			group.setMargin(15);
			
			Label label = new Label("成功抢占" + holdReward.get("hold_lev_"+(i+1), Integer.class) +"次城池",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
			label.setFontScale(0.9f);
			label.setAlignment(Align.center);
			
			TextButton getButton = null;
			// Each button ends up in one of three states: claimed (disabled, "已经领取"), reached
			// (enabled and counted) or not yet reached (disabled, "领取奖励").
			if (holdReward.get("get_lev_"+(i+1), Integer.class)  == 1) {
				getButton = Tools.createTextButton("已经领取", SkinFactory.getSkinFactory().getSkin(), "default");
				getButton.setTouchable(Touchable.disabled);
			} else {
				getButton = Tools.createTextButton("领取奖励", SkinFactory.getSkinFactory().getSkin(), "default");
				
				// A tier counts as reached when total ≥ threshold. For example, with total 5 and
				// thresholds 3, 10 and 20, only the first tier is enabled and count becomes 1.
				if(holdReward.getTotal() >= holdReward.get("hold_lev_"+(i+1), Integer.class)){
					getButton.setTouchable(Touchable.enabled);
					count++;
				}else{
					getButton.setTouchable(Touchable.disabled);
				}
			}
			// Disabled buttons also get the listener, but Touchable.disabled keeps touches from
			// reaching them.
			getButton.addListener(getTheRewards);
			// The claim listener reads this name to build both the flag key and the request's lev
			// field.
			getButton.setName("lev_" + (i + 1));

			int reward = holdReward.get("hold_lev_"+(i+1) + "_reward", Integer.class);
			String rewardstr = "";
			// Amounts of 10000 or more are shown in 万 using integer division, so 25000 shows "2万"
			// and the remainder is dropped; 9999 shows "9999".
			if (reward >= 10000)
				rewardstr = reward / 10000 + "万";
			else
				rewardstr = reward + "";
			
			GoodsBox rewardBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
			Image coin = new Image(SkinFactory.getSkinFactory().getDrawable("30"));
			Label rewardLabel = new Label(rewardstr, SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
			rewardBox.add(coin).row();
			rewardBox.add(rewardLabel);
			group.addActor(label);
			group.addActor(rewardBox);
			group.addActor(getButton);
			linearGroup.addActor(group);
		}
		
		table.add(linearGroup).row();
		
		
		LinearGroup group2 = new LinearGroup(LinearGroup.VERTICAL);
		
		Label label = new Label("当前占领城池次数",SkinFactory.getSkinFactory().getSkin());
		label.setFontScale(0.9f);
		label.setAlignment(Align.center);
		
		FrameDivision frameDivision2 = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		frameDivision2.setSize(150, 35);
		
		Label totalLabel = new Label(holdReward.getTotal()+"",SkinFactory.getSkinFactory().getSkin());
		totalLabel.setAlignment(Align.center);
		frameDivision2.add(totalLabel);
		
		group2.addActor(label);
		group2.addActor(frameDivision2);
		
		TextButton upButton = Tools.createTextButton("前去抢占", SkinFactory.getSkinFactory().getSkin(), "yellow2");
		upButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The dialog hides first, so it is not left over the screen that is pushed next.
				hide();
				Game.getIntance().push(new TakingCity(),false);
			}
		});
		
		
		// The tier table spans both columns of its row; the total display and the button below it
		// fill one column each.
		frameDivision.add(table).padTop(40).padBottom(10).colspan(2).row();
		frameDivision.add(group2);
		frameDivision.add(upButton);
	}
}
