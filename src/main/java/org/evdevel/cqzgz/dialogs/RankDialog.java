/*
 * Builds a modal panel that lists five rank tiers, marks the tier the player's current rank falls
 * in, and lets the player claim that tier's reward. build() lays out the frame, the tier list, the
 * current-rank label and the challenge button. It reads the RankReward from GameManager and then
 * calls loadData(), which fills the adapter on a new thread from rankStr, rankzone and
 * Datas.raward. The claim listener is handed to the adapter and treats a button's name as a
 * one-based tier number, so name "1" claims Datas.raward[0]. A successful claim sets the reward
 * status to 0, and loadData reads that status as claimed.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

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
import org.evdevel.cqzgz.entity.RankReward;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.screens.LeiTaiScreen;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 排名奖励
 */
public class RankDialog extends Dialog{
	FrameDivision table;
	ListView listView;
	RewardAdapter adapter;

	/**
	 * Fetched once in build(). Both loadData and the claim listener read it, and the listener
	 * writes its status back to 0 after a successful claim.
	 */
	RankReward rankReward;
	/**
	 * Shows the current rank. It is set in build() and set again at the end of loadData.
	 */
	Label totalVal;
	/**
	 * Field initializers run after super() and before the constructor body, so this is resolved
	 * before build() runs.
	 */
	UserData userData = Singleton.getIntance().getUserData();

	public RankDialog() {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		build();
	}

	private void loadData(){
		new Thread(){
			public void run() {
				try {
					List<JSONObject> list= new ArrayList<JSONObject>();
					JSONObject item = null;
					// One JSON row per tier. The bound of 5 matches the lengths of rankStr and
					// rankzone and reads Datas.raward[0..4].
					for(int i=0;i<5;i++){
						item = new JSONObject();
						String name = rankStr[i];
						// can stays 0 when the rank is outside the tier. Inside the tier it
						// becomes 1 while status is not 0, and 2 once status is 0. Example: rank 7
						// with status 1 falls in {4,10}, so row 2 gets can = 1 and every other row
						// gets 0.
						int can = 0;
						// 当前排名落在该档区间内
						if(rankReward.getRank()>= rankzone[i][0] && rankReward.getRank()<=rankzone[i][1]){
							if(rankReward.getStatus() == 0)
								can = 2;
							else
								can = 1;
						}
						// Example: tier text "2~3" gives the title "第2~3名".
						String uptitle = "第"+name+"名";
						int reward = Datas.raward[i];
						item.put("uptitle", uptitle);
						item.put("can", can);
						item.put("name", "");
						item.put("reward", reward);
						list.add(item);
					}
					listView.clear();

					adapter.setItems(list);
					listView.setAdapter(adapter,5);
					// ScrollPane's arguments are (x, y), so vertical scrolling is disabled and
					// horizontal scrolling stays on.
					listView.getGridLayout().getPane().setScrollingDisabled(false, true);
					totalVal.setText(rankReward.getRank()+"");
				}catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	SingleClickListener lingqu = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			final TextButton textButton = (TextButton)event.getListenerActor();
			// The clicked button's name must parse as an integer, otherwise parseInt throws. The
			// value is one-based, so name "3" claims Datas.raward[2].
			int index = Integer.parseInt(textButton.getName());
			final int money = Datas.raward[index-1];
			new Thread(){
				public void run() {
					try {
						// The post runs off the UI thread. Its result is cast to Boolean, so
						// anything else throws ClassCastException.
						boolean result = (Boolean)Game.getIntance().post("rankReward", money);
						if(result){
							Game.getIntance().showToast("领取成功");
							textButton.setText("已经领取");
							// Status 0 is the value loadData turns into can = 2 for the current
							// tier.
							rankReward.setStatus(0);
							userData.rewardUpdate(3, false);
						}
						else
							Game.getIntance().showToast("今日奖励已经领过");
					} catch (TimeroutException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	};
	/**
	 * 显示奖励内容
	 */
	public void build() {
		// Sized 540x200 so it fits inside the 560x220 content frame below.
		listView = new ListView(540, 200);
		adapter = new RewardAdapter();
		listView.setAdapter(adapter);
		adapter.setsingleClickListener(lingqu);
		
		// This must not be null. The rank label and loadData both call getRank on it.
		rankReward = GameManager.getGameManager().getItem("rankreward", RankReward.class);
		FrameDivision ffd = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		ffd.setSize(600, 360);
		ffd.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),1f);
		add(ffd).size(ffd.getWidth(), ffd.getHeight()).padTop(25);

		// 大标题
		Image title = new Image(SkinFactory.getSkinFactory().getDrawable("122"));
		// Centred horizontally. The y value puts half the title image above the frame's top edge.
		title.setPosition((ffd.getWidth() - title.getWidth()) / 2, ffd.getHeight() - title.getHeight()/2);
		ffd.addActor(title);

		// 关闭按钮
		Image close = new Image(SkinFactory.getSkinFactory().getDrawable("87"));
		close.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		// x = width - w + 20 makes the close image overhang the right and top edges by 20 pixels.
		close.setPosition(ffd.getWidth() - close.getWidth() + 20,
				ffd.getHeight() - close.getHeight() + 20);
		ffd.addActor(close);

		// 显示内容的frameTable
		table = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
		table.setSize(560, 220);
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setSize(table.getWidth(), table.getHeight());
		linearGroup.addActor(listView);
		table.add(linearGroup).row();

	 	final LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
	 	Label label = new Label("当前排名",SkinFactory.getSkinFactory().getSkin());
		label.setFontScale(0.9f);

		label.setAlignment(Align.center);
		FrameDivision rankFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		rankFrame.setSize(150, 35);
		totalVal = new Label(rankReward.getRank()+"",SkinFactory.getSkinFactory().getSkin());
		totalVal.setAlignment(Align.center);
		rankFrame.add(totalVal);

		group.addActor(label);
		group.addActor(rankFrame);

		TextButton textButton = Tools.createTextButton("前去挑战", SkinFactory.getSkinFactory().getSkin(), "yellow2");
		textButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				RankDialog.this.hide();
				Game.getIntance().push(new LeiTaiScreen(), false);
			}
		});

		// The content table spans both columns on its own row, so the rank group and the challenge
		// button share the next row.
		ffd.add(table).padTop(40).padBottom(10).colspan(2).row();
		ffd.add(group);
		ffd.add(textButton);
		// Called last because the worker thread uses listView, adapter and totalVal, which must
		// already exist.
		loadData();

	}

	/**
	 * Parallel to rankzone: index i holds the tier's display text, and rankzone[i] holds its
	 * inclusive bounds.
	 */
	public static String[] rankStr= new String[]{"1","2~3","4~10","11~20","21~50"};
	public static int[][] rankzone = new int[][]{{1,1},{2,3},{4,10},{11,20},{21,50}};
}
