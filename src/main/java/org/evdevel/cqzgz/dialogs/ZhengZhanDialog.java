/*
 * Shows the checkpoints of the chapter picked in cqzgTools.selectZhangJie as a four-column grid
 * and starts a fight when one is clicked. build queries t_checkpoint rows into data and defines
 * how each cell is drawn; loadData then fills the adapter with indices 0..n-1, so it must run
 * after build. The adapter position doubles as the row index into data and the index into
 * Datas.GUANKA. click applies the unlock, stamina and mission rules, then runs the server call and
 * the screen change on a worker thread.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.screens.FightScreen;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 关卡
 */
public class ZhengZhanDialog extends UIDialog implements ListView.ListViewSelectedIndex {

	private ListView listView;
	private Adapter<Integer> adapter;
	private JSONArray data;

	public ZhengZhanDialog() {
		build();
		loadData();
	}

	private void build() {
		// The chapter in the query is selectZhangJie - 1, the same zero-based offset used for
		// Datas.guanNum and Datas.ZHANGJIE, so the rows line up with the item count loadData
		// creates.
		data = GameManager.getGameManager().bridgeListener
				.getJson("select * from t_checkpoint where chapter="
						+ (cqzgTools.selectZhangJie - 1));

		listView = new ListView(930, 400);
		listView.setMargin(30, 20);
		listView.setListViewSelectedIndex(this);
		// Builds each cell as a column of framed map image, checkpoint name and GUANKA label; a
		// JSONException stops the build and returns whatever was added so far.
		adapter = new Adapter<Integer>() {
			@Override
			public Actor getView(int position) {
				LinearGroup linearGroup = new LinearGroup(LinearGroup.VERTICAL);
				try {
					NinePatch np = new NinePatch(SkinFactory.getSkinFactory()
							.getDrawable("160", TextureRegion.class), 30, 30, 30, 30);

					NinePatchDrawable np1 = new NinePatchDrawable(np);

					Table tbl = new Table();
					tbl.setWidth(200);
					tbl.setHeight(np1.getMinHeight());

					Image img = new Image(SkinFactory.getSkinFactory()
							.getDrawable(data.getJSONObject(position).getString("map")));
					// A checkpoint is locked when its position is at or past selectGuaKa; with
					// selectGuaKa 3, positions 0 to 2 are drawn normally and 3 onward are grayed,
					// the same rule click uses.
					if (cqzgTools.selectGuaKa < position + 1) {
						img.setColor(Color.GRAY);
					} else {
						/**
						 * 任务关卡等级不足时置灰
						 */
						if (cqzgTools.selectZhangJie * 100 + position + 1 == cqzgTools.missionInfo
								.getInt("mission_guanka")) {
							if (Singleton.getIntance().getUserData().getLev() < cqzgTools.missionInfo
									.getInt("mission_reslv")) {
								img.setColor(Color.GRAY);
							}
						}
					}
					img.setSize(tbl.getWidth() - 20, tbl.getHeight() - 20);

					tbl.add(img);
					Image missionImage = null;
					// The blinking marker appears only while mission_status is 1, the mission type
					// is "zhuxian" and the cell matches mission_guanka; it is not touchable, so
					// clicks still reach the cell.
					if (Singleton.getIntance().getUserData().getMission_status() == 1) {
						if (cqzgTools.missionInfo.getString("mission_type").equals(
								"zhuxian")) {
							if (cqzgTools.selectZhangJie * 100 + position + 1 == cqzgTools.missionInfo
									.getInt("mission_guanka")) {
								missionImage = new Image(SkinFactory
										.getSkinFactory().getDrawable("273"));
								missionImage.setTouchable(Touchable.disabled);
								missionImage.addAction(Actions.forever(
										Actions.sequence(Actions.fadeIn(0.5f),
												Actions.fadeOut(0.5f))));

								missionImage.setPosition((tbl.getWidth() - missionImage.getWidth()) / 2, (tbl.getHeight() - missionImage.getHeight()) / 2);
								tbl.addActor(missionImage);
							}
						}
					}

					// The nine-patch frame is added after the image and marker, so it is drawn on
					// top of both.
					Table frame = new Table(np1);
					frame.setSize(200, np1.getMinHeight());
					tbl.addActor(frame);

					Label name = new Label(data.getJSONObject(position).getString("name"),	SkinFactory.getSkinFactory().getSkin(),	"blue-gray");
					Label guanka = new Label(Datas.GUANKA[position], SkinFactory
							.getSkinFactory().getSkin(), "yellow");

					linearGroup.addActor(tbl);
					linearGroup.addActor(name);
					linearGroup.addActor(guanka);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return linearGroup;
			}
		};
		listView.setAdapter(adapter);
		listView.setPosition((uiBackgroud.getWidth() - listView.getWidth()) / 2,
				(uiBackgroud.getHeight() - listView.getHeight()) / 2);
		uiBackgroud.addActor(listView);
	}

	private void loadData() {
		adapter.clear();
		// Each item is only an index; the cell content is read from data by that index in getView.
		for (int i = 0; i < Datas.guanNum[cqzgTools.selectZhangJie - 1]; i++) {
			adapter.addItem(i);
		}
		listView.clear();
		listView.setAdapter(adapter,4);
		listView.getGridLayout().notifyDataSetChanged();
		// Once more than seven checkpoints are open, the pane is laid out first so getMaxY is
		// current, then scrolled to the bottom so the later checkpoints are in view.
		if(cqzgTools.selectGuaKa > 7){
			listView.getGridLayout().getPane().layout();
			listView.getGridLayout().getPane().setScrollY(listView.getGridLayout().getPane().getMaxY());
		}
		
	}

	@Override
	public void click(final int index) {
		// Checks run in order: unlocked, at least 5 stamina, then the mission rules; each failure
		// shows a toast and no request is sent.
		if (index < cqzgTools.selectGuaKa) {
			/**
			 * 体力不少于5，才能进入战斗；
			 */
			if (Singleton.getIntance().getUserData().getTili() >= 5) {
				try {
					/**
					 * 任务控制关卡
					 */
					if (cqzgTools.selectZhangJie * 100 + index + 1 == cqzgTools.missionInfo.getInt("mission_guanka")) {
						if (cqzgTools.missionInfo.getString("mission_type").equals("zhuxian")) {
							if (Singleton.getIntance().getUserData().getMission_status() == 0) {
								GameManager.getGameManager().showToast("没有接受任务,请接受任务后再来闯关!");
								return;
							}
						}
					}
					// The level rule applies to the mission checkpoint whatever the mission type.
					if(cqzgTools.selectZhangJie * 100 + index + 1 == cqzgTools.missionInfo
							.getInt("mission_guanka")){
						if(Singleton.getIntance().getUserData().getLev() < cqzgTools.missionInfo
								.getInt("mission_reslv")){
							GameManager.getGameManager().showToast("等级不足,无法进入关卡!");
							return;
						}
					}
					GameManager.getGameManager().startThread(new Runnable() {

						@Override
						public void run() {
							try {
								// Only a result of 0 leads on; any other value ends the thread
								// silently, and a timeout shows a transfer-failure toast.
								int result = (Integer) GameManager.getGameManager().post(
										"jianTiLi", new JSONObject());

								if (result == 0) {
									Singleton.getIntance().getUserData()
											.setTili(Singleton.getIntance().getUserData().getTili() - 5 < 0 ? 0 
													:Singleton.getIntance().getUserData().getTili() - 5);

									GameManager.getGameManager().showToast("进入关卡,体力减5!");

									// selectGuaKa is overwritten with the entered checkpoint's
									// number, index + 1.
									cqzgTools.selectGuaKa = index + 1;

									try {

										// The map key for the fight is the checkpoint's map with
										// every "sm" replaced by "b0"; Battleground reads this
										// value.
										Singleton.getIntance().map = data
												.getJSONObject(index).getString("map")
												.replace("sm", "b0");

										Game.getIntance().change(
												new FightScreen(
														data.getJSONObject(index),
														cqzgTools.fuben),
												LoadType.DISS_LOAD, 2, true);

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							} catch (TimeroutException e) {
								GameManager.getGameManager().showToast("数据传输失败!");
							}
						}
					});
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			} else {
				GameManager.getGameManager().showToast("体力不足,无法进入副本!");
			}
		} else {
			GameManager.getGameManager().showToast("该关卡还未开启!");
		}
	}

	@Override
	public Object setTitle() {
		// The title is column 0 of the Datas.ZHANGJIE row for the selected chapter.
		return Datas.ZHANGJIE[cqzgTools.selectZhangJie - 1][0];
	}
}
