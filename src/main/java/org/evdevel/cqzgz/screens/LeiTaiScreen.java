/*
 * Shows the arena ranking screen: a top bar with the leading player's nickname, the remaining
 * challenge count and a button to add more, above a ranking table with the player's own row at the
 * bottom. build lays out empty labels and the empty downTable. loadData then posts "leitai" to the
 * server and, on the render thread, fills the labels, stores the player's rank in cqzgTools and
 * calls downTable to add the rows. Each row's challenge button confirms through a dialog, checks
 * the shared cishu count and switches to PkFightScreen. ZengjiaDialog reports added attempts back
 * through shuliang, which adds them to cishu.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.dialogs.MessageDialog;
import org.evdevel.cqzgz.dialogs.ZengjiaDialog;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class LeiTaiScreen extends UIScreen implements ZengjiaDialog.SetCishu {
	Label rankLabel;// 第一名
	Label cishuLabel;// 次数
	Table downTable;// 排行榜
	/**
	 * Remaining challenge attempts. loadData sets it from the server reply, shuliang raises it,
	 * and the challenge buttons read it; a value at or below zero blocks a challenge.
	 */
	int cishu;
	LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
	/**
	 * Every ranking row is added here. build caps it at one checked row, so build must run before
	 * roleData is called.
	 */
	ButtonGroup rowGroup = new ButtonGroup();
	@Override
	protected void build() {
		super.build();
		cishu = 0;
		rankLabel = new Label("", SkinFactory.getSkinFactory().getSkin());
		rankLabel.setAlignment(Align.center);
		cishuLabel = new Label("", SkinFactory.getSkinFactory().getSkin());
		cishuLabel.setAlignment(Align.center);

		downTable = new Table(940, 390);
		rowGroup.setMaxCheckCount(1);
		// The group fills the background less 80 pixels of height, and upTable is added before
		// downTable so the bar comes first in the vertical group.
		group.setSize(uiBackgroud.getWidth(), uiBackgroud.getHeight() - 80);
		group.addActor(upTable());
		group.addActor(downTable);
		uiBackgroud.addActor(group);

	}

	@Override
	protected void loadData() {
		super.loadData();
		try {
			// The post blocks until the server replies. A TimeroutException is only printed and a
			// null reply is ignored, so in both cases the labels and the table stay empty.
			final JSONObject object = (JSONObject) Game.getIntance().post("leitai", 0);
			if (object != null) {
				// The label and table changes are posted to the render thread. A missing key stops
				// the remaining steps where it occurs; for example, a reply without "cishu" leaves
				// the count label blank.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							rankLabel.setText(object.getJSONObject("frist")
									.getString("nickname"));
							cqzgTools.user_rank = object.getInt("rank");
							downTable(object.getJSONArray("roles"),object.getInt("rank"));
							
							cishu = object.getInt("cishu");
							changecishu();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (TimeroutException e) {
			e.printStackTrace(); 
		}
	}

	public void changecishu() {
		this.cishuLabel.setText(cishu+"");
	}

	/**
	 * 排行榜
	 */
	public void downTable(JSONArray rankArray,int rank) {
		// Builds a vertical group of header, ranking rows and the player's own row, and appends it
		// to downTable; each call adds another group rather than replacing the earlier one.
		LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		
		FrameDivision htable = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"up");
		htable.setSize(940, 61);
		htable.add(new Label("排名",SkinFactory.getSkinFactory().getSkin(),"button-red")).padBottom(15).padRight(110);
		htable.add(new Label("姓名",SkinFactory.getSkinFactory().getSkin(),"button-red")).padBottom(15).padRight(180);
		htable.add(new Label("等级",SkinFactory.getSkinFactory().getSkin(),"button-red")).padBottom(15).padRight(110);
		htable.add(new Label("战力值",SkinFactory.getSkinFactory().getSkin(),"button-red")).padBottom(15).padRight(130);
		group.addActor(htable);
		
		// 390 - 65 - 65 = 260 pixels of height leaves room for the header and footer inside
		// downTable's 390.
		Table rankTable = new Table(940, 390 - 65 - 65);
		// Rows are added from the last array entry to the first, and roleData names each row with
		// its array index. An entry that fails to parse is skipped.
		for (int j = rankArray.length()-1; j >=0 ; j--) {
			try {
				CheckedDivision wrapper =roleData(j, rankArray.getJSONObject(j));
				rankTable.add(wrapper).expand().row();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Pads with empty 300x60 tables up to four slots. With two entries, the rows for indices 1
		// and 0 are followed by two fillers; with four or more entries this loop does not run.
		for (int j = 0; j < 4-rankArray.length(); j++) {
			rankTable.add(new Table(300, 60)).expand().row();
		}
		group.addActor(rankTable);
		
		FrameDivision wtable = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"down");
		wtable.setSize(940, 61);
		Label l;
		// The footer's rank comes from the reply, while the nickname, level and combat power come
		// from the locally held user data, not from the roles array.
		l=new Label(rank+"", SkinFactory.getSkinFactory().getSkin(),"brown");
		l.setAlignment(Align.center);
		wtable.add(l).padRight(100).padTop(10).width(50);
		l= new Label(Singleton.getIntance().getUserData().getNickname(), SkinFactory.getSkinFactory().getSkin(),"brown");
		l.setWidth(100);
		l.setAlignment(Align.left);
		wtable.add(l).padRight(100).padTop(10).width(150);
		wtable.add(new Label(Singleton.getIntance().getUserData().getLev()+"", SkinFactory.getSkinFactory().getSkin(),"brown")).padRight(100).padTop(10).width(50);
		wtable.add(new Label(Singleton.getIntance().getUserData().getZhanli()+"", SkinFactory.getSkinFactory().getSkin(),"brown")).padRight(100).padTop(10).width(100);
		group.addActor(wtable);
		downTable.add(group);
	}

	/**
	 * Builds one ranking row with a challenge button. Every row joins rowGroup, which allows at most one
	 * checked row.
	 */
	public CheckedDivision roleData(final int i, final JSONObject object) {
		CheckedDivision wrapper;
		wrapper = new CheckedDivision(SkinFactory.getSkinFactory().getSkin(),"square");
		wrapper.setSize(930, 60);
		
		final TextButton tiaozhan = Tools.createTextButton("挑战", SkinFactory.getSkinFactory().getSkin(),"yellow");
		tiaozhan.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				try {
					// Comparing the row's id with the player's own id stops a self-challenge
					// before any dialog opens. A row without "id" only prints the JSONException.
					if (object.getInt("id") != Singleton.getIntance()
							.getUserData().getId()) {
						final MessageDialog dialog = MessageDialog
								.make("确定", "取消",
										"是否挑战" + object.getString("nickname") + "?");
						dialog.show(gameStage);

						dialog.setLeftClickListener(new SingleClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								// This mission check runs on every confirmed challenge, before the
								// attempt count is tested, so it runs even when no attempts
								// remain.
								if (Singleton.getIntance().getUserData().getMission_id() == 23 && Singleton.getIntance().getUserData().getMission_status() == 1) {
									cqzgTools.tiJiaoMission();
								}
								// A count at or below zero is reset to zero, and a toast is shown
								// instead of starting a fight.
								if (cishu <= 0) {
									cishu = 0;
									Toast.makeText(
											Game.getIntance().upperStage,
											"抱歉，您今日的挑战次数已经用完").show();
								} else {
									ArrayList<HeroData> chuzhans = new ArrayList<HeroData>();
									try {
										// The enemy id, rank and fight type go into static
										// cqzgTools fields before the screen change. A null hero
										// list skips the change, but those fields are already set
										// by then.
										chuzhans = cqzgTools.getChuZhanHero(object.getInt("id"), 1);
										cqzgTools.enemy_id = object.getInt("id");
										cqzgTools.enemy_rank = object.getInt("rank");
										cqzgTools.fighttype = 2;
										if(chuzhans != null){
										Game.getIntance().change(
												new PkFightScreen(chuzhans, -1,cqzgTools.leitai),
												LoadType.DISS_LOAD,2, true);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
					} else {
						GameManager.getGameManager().showToast("不能挑战自己!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// Places the button 20 pixels from the row's right edge and centres it vertically; in a
		// 60-pixel row, a 40-pixel button sits at y = 10.
		tiaozhan.setPosition(wrapper.getWidth() - tiaozhan.getWidth() - 20,
				(wrapper.getHeight() - tiaozhan.getHeight()) / 2);
		wrapper.addActor(tiaozhan);
		// The name is the row's index in the roles array, not its rank.
		wrapper.setName(i + "");		
			try {
				Label l;
				// Rank, nickname and level are read as strings and zhanli as an int. A missing key
				// stops the later columns of this row from being added, but the row is still
				// grouped and returned.
				l = new Label(object.getString("rank"),SkinFactory.getSkinFactory().getSkin(),"blue-gray");
				l.setAlignment(Align.center);
				wrapper.add(l).padRight(100).width(50);
				l = new Label(object.getString("nickname"),SkinFactory.getSkinFactory().getSkin(),"blue-gray");
				l.setAlignment(Align.left);
				wrapper.add(l).padRight(100).width(150);
				wrapper.add( new Label(object.getString("lev"), SkinFactory.getSkinFactory().getSkin(),"blue-gray")).padRight(100).width(50);
				wrapper.add( new Label(object.getInt("zhanli") + "",SkinFactory.getSkinFactory().getSkin(),"blue-gray")).padRight(100).width(100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		rowGroup.add(wrapper);
		return wrapper;
	}

	@Override
	public boolean shut() {
		
		return true;
	}

	/**
	 * 上方
	 */
	SingleClickListener zengjia = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {		
			// Passes this screen as the ZengjiaDialog.SetCishu callback, so added attempts come
			// back through shuliang. The dialog is shown on the current screen's game stage.
			new ZengjiaDialog(LeiTaiScreen.this,0).show(GameManager.getGameManager().getScreen().getStage(Screen.GAMESTAGE));			
		}
	};

	public Table upTable() {
		Table uptable = new Table(900, 40);

		uptable.add(new Image(SkinFactory.getSkinFactory().getDrawable("58"))).expand().padLeft(50).padRight(
				10);
		FrameDivision wrapper  = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"darkblue");
		wrapper.setSize(200, 40);
		wrapper.add(rankLabel);
		uptable.add(wrapper).padRight(150).expand();

		uptable.add(new Image(SkinFactory.getSkinFactory().getDrawable("57"))).expand().padRight(20);	
		
		wrapper  = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"darkblue");
		wrapper.setSize(100, 40);
		wrapper.add(cishuLabel);
		uptable.add(wrapper).expand().padRight(20);		
		
		TextButton zengjia = Tools.createTextButton("增加", SkinFactory.getSkinFactory().getSkin());
		zengjia.addListener(this.zengjia);
		uptable.add(zengjia).expand().padRight(10);

		return uptable;
	}
	@Override
	public void shuliang(int leitai_cishu) {
		// Adds the reported amount to the current count and updates the label directly; for
		// example, 2 remaining plus 5 added shows 7.
		cishu += leitai_cishu;
		cishuLabel.setText(cishu+"");
	}
	@Override
	public void close() {
		// Closing always replaces this screen with a new HomeScreen.
		Game.getIntance().change(new HomeScreen(), false);		
	}
	@Override
	public Object setTitle() {		
		return "擂台";
	}
}
