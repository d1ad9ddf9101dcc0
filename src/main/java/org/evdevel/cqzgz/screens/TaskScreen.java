/*
 * Shows the player's missions as a paged list on the left of the panel, and the selected mission's
 * goal, content, exp and coin reward on the right, with a claim button. loadData fetches the
 * claimable mission ids from the server, reads the missions from the local database and tags each
 * with a status. It then hands a page of five to setTask, which refills the list on the render
 * thread and selects a row through setInfo. currObj is the shared selection: setInfo writes it and
 * the claim listener reads it. Claiming posts to the server on a GameManager thread and applies
 * the exp, level and coins back on the render thread.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.adapter.TaskAdapter;
import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.drawables.FanYeGroup;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.entity.LevUpReward;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 任务
 */
public  class TaskScreen extends UIScreen implements TitleBar.TitleBarListener, ListView.ListViewSelectedIndex,FanYeGroup.FanYeInterface{
	ListView tastListView;
	FanYeGroup fanye;
	TaskAdapter tastAdapter;
	Label mubiao,neirong;
	Label jingyan,jinqian;
	GoodsBox goods1,goods2;
	TextButton lingqu;

	/**
	 * The task shown in the detail panel, or null. Its status is read as 1 claimable, 2 already
	 * claimed, 0 unfinished, and 3 or any other value not accepted, matching the claim listener's
	 * branches.
	 */
	JSONObject currObj;
	/**
	 * All missions from the last loadData, in query order. A page is a window of five entries
	 * starting at index (page-1)*5, so page 3 of 12 tasks covers indices 10 and 11.
	 */
	JSONArray taskArray;

	UserData userData;

	/**
	 * Level-up reward flags read by close(). They are only loaded in build, so close relies on
	 * build having run.
	 */
	LevUpReward levUpReward;

	public TaskScreen() {
		userData = Singleton.getIntance().getUserData();
	}

	/**创建一个边框*/
	private FrameDivision getfFrameDivision(float width, float height, String title) {
		FrameDivision division = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
		division.setSize(width, height);
		Table titlePan = Tools.getTitlePan("17", title, "button");
		// x 20 with y at height minus half the title's height places the title centred on the
		// frame's top edge, straddling the border.
		titlePan.setPosition(20,division.getHeight()-titlePan.getHeight()/2);
		division.addActor(titlePan);
		return division;
	}

	@SuppressWarnings("deprecation")
	private void left(){
		// Stacks the goal, content and reward frames with a 40 px margin. At x 385 it sits just
		// right of the 350-wide list frame placed at x 20 in right().
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		group.setMargin(40);
		FrameDivision division = getfFrameDivision(550, 70, "任务目标");
		mubiao = new Label("通关窃符救赵", SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		mubiao.setWidth(530);
		mubiao.setWrap(true);
		mubiao.setAlignment(Align.center);
		// (550-530)/2 = 10 centres the wrapped 530-wide label horizontally. The extra -8 lowers it
		// slightly in the short 70-high frame.
		mubiao.setPosition((division.getWidth()-mubiao.getWidth())/2, (division.getHeight()-mubiao.getHeight())/2-8);
		division.addActor(mubiao);
		FrameDivision division1 = getfFrameDivision(550, 120, "任务内容");
		neirong = new Label("通关马灵芝站", SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		neirong.setWidth(530);
		neirong.setWrap(true);
		neirong.setAlignment(Align.center);
		neirong.setPosition((division1.getWidth()-neirong.getWidth())/2, (division1.getHeight()-neirong.getHeight())/2);
		division1.addActor(neirong);

		FrameDivision division2 = getfFrameDivision(550, 120, "任务奖励");
		jingyan = new Label("经验:  20000", SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		jingyan.setWidth(140);
		jinqian = new Label("金钱:  40000", SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		jinqian.setWidth(140);
		Image image  = new Image(LoadPubAssets.jinqian);
		Image image1= new Image(SkinFactory.getSkinFactory().getDrawable("61"));
		// The exp icon borrows the coin image's width and is 10 px shorter, so the two reward rows
		// line up.
		image1.setSize(image.getWidth(), image.getHeight()-10);
		LinearGroup group1 = new LinearGroup(LinearGroup.VERTICAL);
		group1.setMargin(10);
		LinearGroup group2 = new LinearGroup(LinearGroup.HORIZONTAL);
		group2.addActor(jingyan);
		group2.addActor(image1);
		LinearGroup group3 = new LinearGroup(LinearGroup.HORIZONTAL);

		group3.addActor(jinqian);
		group3.addActor(image);

		group1.addActor(group2);
		group1.addActor(group3);

		group1.setPosition(10, (division2.getHeight()-group1.getHeight())/2-5);
		division2.addActor(group1);

		LinearGroup group4 = new LinearGroup(LinearGroup.HORIZONTAL);
		group4.setMargin(15);
		goods1 = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
		goods1.setTouchable(Touchable.disabled);
		goods2 = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
		goods2.setTouchable(Touchable.disabled);
		lingqu = Tools.createTextButton("领取奖励", SkinFactory.getSkinFactory().getSkin(), "yellow");
		lingqu.setName("lingqu");
		// Every click goes to the shared listener, which acts only when the actor's name is
		// "lingqu". That is why setName must stay in step with that check.
		lingqu.addListener(listener);
		group4.addActor(goods1);
		group4.addActor(goods2);
		group4.addActor(lingqu);
		// Right-aligns the goods boxes and the claim button 20 px from the frame's right edge,
		// using the group's size after all three children are added.
		group4.setPosition(division2.getWidth()-group4.getWidth()-20, (division2.getHeight()-group4.getHeight())/2);
		division2.addActor(group4);
		group.addActor(division);
		group.addActor(division1);
		group.addActor(division2);
		group.setPosition(385, 20);
		uiBackgroud.addActor(group);
	}


	private void right() {
		FrameDivision division = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		division.setSize(350, 430);
		division.setPosition(20, 20);
		division.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 0.7f);
		uiBackgroud.addActor(division);

		// The 320x320 list is centred horizontally in the 350x430 frame: x = (350-320)/2 = 15 and
		// y = (430-320)/2 + 30 = 85. This leaves the bottom strip free for the page control at y
		// 30.
		tastListView = new ListView(320, 320);
		tastListView.setListViewSelectedIndex(this);
		tastListView.setMarginY(10);
		tastAdapter = new TaskAdapter();
		tastListView.setAdapter(tastAdapter);
		tastListView.setPosition((division.getWidth()-tastListView.getWidth())/2, (division.getHeight()-tastListView.getHeight())/2+30);


		division.addActor(tastListView);

		FanYeGroup.FanyeGroupStyle style = new FanYeGroup.FanyeGroupStyle(SkinFactory.getSkinFactory().getDrawable("55"), SkinFactory.getSkinFactory().getDrawable("22"));
		// Starts with one page. loadData later replaces both counts with the real page count
		// through setNum.
		fanye = new FanYeGroup(1, 1, style);
		fanye.setPosition(10, 30);
		fanye.setFanYeInterface(this);
		division.addActor(fanye);
	}

	/**
	 * Status 1 turns the claim button white and every other status greys it. With a null obj only
	 * the texts fall back to placeholders and zeros, and the button keeps its previous colour. A
	 * missing key throws midway, leaving the earlier labels updated and the later ones stale.
	 */
	private void setInfo(JSONObject obj) {
		currObj = obj;
		try {
			if (obj != null) {
				mubiao.setText(obj.getString("misson_mubiao"));
				neirong.setText(obj.getString("mission_name"));
				jinqian.setText("金钱:  " + obj.getInt("mission_mcoin"));
				jingyan.setText("经验:  " + obj.getInt("mission_exp"));
				
				
				if(obj.getInt("status")==0 || obj.getInt("status")==3){
					lingqu.setColor(Color.GRAY);
					lingqu.getLabel().setColor(Color.GRAY);
				}else if(obj.getInt("status")==1){
					lingqu.setColor(Color.WHITE);
					lingqu.getLabel().setColor(Color.WHITE);
				}else{
					lingqu.setColor(Color.GRAY);
					lingqu.getLabel().setColor(Color.GRAY);
				}

			} else {
				mubiao.setText("任务目标");
				neirong.setText("任务内容");
				jinqian.setText("金钱:  " + 0);
				jingyan.setText("经验:  " + 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	/**事件监听器  领取奖励时*/
	SingleClickListener listener=new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Without a selected task nothing happens. currObj is only set once setInfo has run
			// for some row.
			if(event.getListenerActor().getName().equals("lingqu")&& currObj!=null){
				try {
					if(currObj.getInt("status")==1){
						
						// The reward request blocks on the network, so it runs on a GameManager
						// thread rather than the input thread, and the reply is applied back on
						// the render thread. The task is kept, since another row may be selected
						// before the reply.
						final JSONObject task = currObj;
						GameManager.getIntance().startThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									
									JSONObject object=new JSONObject();
									object.put("mission_id", task.getInt("mission_id"));
									// The server replies with an Integer code, and only 0 counts
									// as success in the render-thread block below.
									final int result=(Integer) GameManager.getIntance().post("lingQuMissionReward", new JSONObject().put("mission_id", task.getInt("mission_id")));
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											try {
												if(result==0)
												{
													// levAndExp[0] is the new level and levAndExp[1] the new exp after
													// adding mission_exp; the level comparison must happen
													// before lev is updated, or the level-up toast never
													// shows.
													int[] levAndExp=cqzgTools.getLevAndExp(Singleton.getIntance().getUserData().getLev(),Singleton.getIntance().getUserData().getExp(),task.getInt("mission_exp"));
													if(levAndExp[0]>Singleton.getIntance().getUserData().getLev()){
														GameManager.getIntance().showToast("恭喜升级!");
													}
													Singleton.getIntance().getUserData().update("lev", levAndExp[0]);
													Singleton.getIntance().getUserData().update("exp", levAndExp[1]);
													Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()+task.getInt("mission_mcoin"));
													task.put("status", 2);
													// The task may no longer be on the visible page if
													// the user turned pages before the reply. A negative
													// row then skips the label update, while the data
													// changes still apply.
													int row = tastAdapter.getItem(task);
													if(row >= 0)
														((Label)((CheckedDivision)tastListView.getGridLayout().getItems().get(row)).findActor("zhuangtai")).setText("(已领取)");
													// Every hero whose pos is above 0 also gains the
													// mission's exp, each run through the same
													// level-and-exp calculation from its own level.
													for(int j=0;j<Singleton.getIntance().getHeroDatas().size();j++){
														HeroData data=Singleton.getIntance().getHeroDatas().get(j);
														if(data.getPos()>0){
															int[] heroLevAndExp=cqzgTools.getLevAndExp(data.getLev(),data.getExp(),task.getInt("mission_exp"));
															data.setLev(heroLevAndExp[0]);data.setExp(heroLevAndExp[1]);
														}
													}
													GameManager.getIntance().showToast("奖励获取成功!");
													// The button is greyed only if the claimed task is
													// still the selected one, so a newer selection keeps
													// its own colour.
													if(currObj == task){
														lingqu.setColor(Color.GRAY);
														lingqu.getLabel().setColor(Color.GRAY);
													}
												}else{
													GameManager.getIntance().showToast("奖励获取失败!");
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								} catch (TimeroutException e) {
									// On timeout no render-thread block is posted, so the task's
									// status, the user data and the button stay unchanged.
									GameManager.getIntance().showToast("网络异常,数据获取失败!");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						
					}else if(currObj.getInt("status")==0){
						GameManager.getIntance().showToast("任务未完成!");
					}else if(currObj.getInt("status")==2){
						GameManager.getIntance().showToast("奖励已领取!");
					}else{
						GameManager.getIntance().showToast("任务未接受!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			
		}
	};
	
	@Override
	protected void build() {
		super.build();
		// The JSON and UI widgets must exist before loadData and setTask run, because both
		// dereference fanye, tastListView and the detail labels. super.build() is needed first
		// because it creates uiBackgroud.
		levUpReward = GameManager.getGameManager().getItem("levupreward", LevUpReward.class);
		right();
		left();
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// Parses the tab actor's name as an integer, so a non-numeric name throws
		// NumberFormatException. Only tab 0 has a branch.
		switch (Integer.valueOf(actor.getName())) {
		case 0:
			System.out.println("主线任务");
			break;

		default:
			break;
		}
	}

	@Override
	public Object setTitle() {
		return "任务";
	}


	@Override
	public void click(int index) {
		setInfo(tastAdapter.getItem(index));
	}

	@Override
	public void close() {
		super.close();
		// Runs only when the user's level is a multiple of 5. For each of the five slots still
		// unclaimed (get_lev_i == 0) whose lev_up_lev_i is below the current level, it calls
		// rewardUpdate(3, true) once. For example, at level 10 with slots 1 and 2 at levels 5 and
		// 8 unclaimed, it makes two calls.
		if(Singleton.getIntance().getUserData().getLev()%5 == 0) {
			for (int i = 0; i < 5; i++) {
				if(levUpReward.get("get_lev_"+(i+1), Integer.class)==0 && levUpReward.get("lev_up_lev_"+(i+1), Integer.class)<Singleton.getIntance().getUserData().getLev())
				{
					userData.rewardUpdate(3, true);	
				}
			}
		}
	}
	
	public void fanyeleft() {
					// Going back always selects the page's first row. The end is clamped to
					// taskArray.size() so the last page can hold fewer than five.
					setTask((fanye.getCurrNum()-1)*5, (fanye.getCurrNum()-1)*5+5>= taskArray.size()?taskArray.size():(fanye.getCurrNum()-1)*5+5, true);
	}

	public void fanyeright() {
					// The first row is selected only when the page ends before the array does. On
					// the last page the second-to-last row is selected instead: with 12 tasks,
					// page 2 passes (5, 10, true) and page 3 passes (10, 12, false).
					setTask((fanye.getCurrNum()-1)*5, (fanye.getCurrNum()-1)*5+5>= taskArray.size()?taskArray.size():(fanye.getCurrNum()-1)*5+5, (fanye.getCurrNum()-1)*5+5< taskArray.size()?true:false);
	}

	@Override
	protected void loadData() {
		JSONArray array = new JSONArray();
		
		try {
			// If the request times out, array stays empty, so no mission is marked claimable and
			// every entry keeps status 2.
			array= (JSONArray) GameManager.getIntance().post("getMissionReward", new JSONObject());
		} catch (TimeroutException e1) {
			e1.printStackTrace();
		}
		try {
			taskArray = GameManager.getIntance().bridgeListener.getJson("select * from mission where mission_id<="+Singleton.getIntance().getUserData().getMission_id());
			for (int i = 0; i < taskArray.size(); i++) {
				JSONObject jsonObject = taskArray.getJSONObject(i);
				// Each mission defaults to 2 and becomes 1 when its mission_id appears in the
				// server's reward list. The inner loop stops at the first match.
				jsonObject.put("status", 2);
				
				
				for (int j = 0; j < array.size(); j++) {
					JSONObject reward = array.getJSONObject(j);
					if (jsonObject.getInt("mission_id") == reward.getInt("mission_id")) {
						jsonObject.put("status", 1);
						break;
					}
				}
			}
			
			
			// The last returned row is treated as the current mission and its status is overridden
			// by the user's mission_status: 1 maps to 0 and 0 maps to 3. This step needs at least
			// one row.
			if(Singleton.getIntance().getUserData().getMission_status()==1){
				taskArray.getJSONObject(taskArray.size()-1).put("status", 0);
			}else if(Singleton.getIntance().getUserData().getMission_status()==0){
				taskArray.getJSONObject(taskArray.size()-1).put("status", 3);
			}
			
			// Page count is the ceiling of size/5, used as both arguments: 12 tasks give 12/5+1 =
			// 3 and 10 tasks give 2.
			fanye.setNum(taskArray.size()%5!=0?taskArray.size()/5+1:taskArray.size()/5, taskArray.size()%5!=0?taskArray.size()/5+1:taskArray.size()/5);
			setTask((fanye.getCurrNum()-1)*5, taskArray.size(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 翻页设置数据
	 * @param begin 开始位置
	 * @param end 结束位置
	 * @param isFirst 是否选中第一项
	 */
	public void setTask(final int begin,final int end,final boolean isFirst) {
		// Runs on the render thread because it replaces list widgets. begin is inclusive and end
		// is exclusive.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				
				tastAdapter.clear();
				for (int i = begin; i < end; i++) {
					try {
						JSONObject jsonObject = taskArray.getJSONObject(i);
						tastAdapter.addItem(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				tastListView.clear();
				tastListView.setAdapter(tastAdapter, 1);
				try {
					Actor actor;
					if(!isFirst){
						// With one row, that row is selected; otherwise the second-to-last row is.
						// Its data comes from taskArray at end-1 or end-2, matching the row
						// because the list holds exactly begin..end-1.
						actor = tastListView.getGridLayout().getItems().get(tastListView.getGridLayout().getItems().size==1?tastListView.getGridLayout().getItems().size-1:tastListView.getGridLayout().getItems().size - 2);
						setInfo(taskArray.getJSONObject(tastListView.getGridLayout().getItems().size==1?end-1:end-2));
					}else{
						actor = tastListView.getGridLayout().getItems().get(0);
						setInfo(taskArray.getJSONObject(begin));
					}
					
					if(actor instanceof CheckedDivision){
						CheckedDivision division=(CheckedDivision) actor;
						division.setChecked(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
