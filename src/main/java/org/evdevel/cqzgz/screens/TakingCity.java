/*
 * Shows a scrollable map of nine cities and a side panel where the player picks a city, sees its
 * occupant and protection countdown, and tries to occupy it. build relies on homeground, which
 * only setBackgroud assigns, so setBackgroud must run before build. build places a clickable
 * marker and name plate for each city plus an animated arrow, then fills the side panel, and
 * update copies the selected City into its labels. A successful "occupy" post rewrites the City
 * and spends one HoldReward count; pushed "occupy" requests and takingCityTick notices change the
 * same City objects, and loadData and dispose add and remove this screen as their listener.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.dialogs.ZengjiaDialog;
import org.evdevel.cqzgz.drawables.Homeground;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.HoldReward;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class TakingCity extends GameScreen implements NoticeListener, ZengjiaDialog.SetCishu{
	private Homeground homeground;
	/**
	 * City shown in the side panel; build sets it to city0 and marker clicks replace it.
	 */
	private City selCity;
	/**
	 * Holds the occupant's head image, which update clears and refills.
	 */
	CheckedDivision roleHeadImage;
	/**
	 * Arrow beside the selected city's marker, created with the first marker and moved on each
	 * click.
	 */
	Image jiantou;
	/**
	 * Shared reward item whose count limits occupations and whose total is checked against reward
	 * tiers on leaving.
	 */
	private HoldReward holdReward;
	private Label cityVal,cityOutputVal,cityDefVal,heroNameVal,heroLev,protectVal,countVal;

	UserData userData = Singleton.getIntance().getUserData();

	/**
	 * These callbacks are left empty; city changes reach this screen through takingCityTick and
	 * the occupy request.
	 */
	@Override
	public void onlineTime(long nums) {

	}

	@Override
	public void updateForcedTheTax(ForcedTheTax forcedTheTax) {

	}

	@Override
	public void updateTheTax(TheTax theTax) {

	}


	@Override
	public void updateTakingCity(City city) {

	}

	@Override
	protected void loadData() {
		// Registers on items city0 to city8; dispose loops over the same nine so every
		// registration is removed.
		for (int i = 0; i < 9; i++) {
			GameManager.getGameManager().getItem("city" + i, City.class)
			.addNoticeListenerItem(this);
		}
	}

	@Override
	protected void build() {
		super.build();

		// On and off use the same drawable, so the checked state does not change the look.
		Drawable checkboxOff =SkinFactory.getSkinFactory().getDrawable("160");
		Drawable checkboxOn =SkinFactory.getSkinFactory().getDrawable("160");
		Drawable background =SkinFactory.getSkinFactory().getDrawable("159");

		CheckedDivision.CheckedDivisionStyle checkedDivisionStyle = new CheckedDivision.CheckedDivisionStyle(checkboxOn, checkboxOff, background);

		roleHeadImage = new CheckedDivision(checkedDivisionStyle);
		holdReward = GameManager.getGameManager().getItem("holdreward", HoldReward.class);
		// One marker, name plate and click handler per city, using the positions in
		// Datas.CITYPOINT.
		for (int i = 0; i < 9; i++) {
			final City city = GameManager.getGameManager().getItem("city" + i,City.class);
			if (i == 0) {
				selCity = city;
			}

			final Image image = new Image(SkinFactory.getSkinFactory().getDrawable("city"));
			// Size and position are multiplied by the map's scale factors so markers stay on their
			// spots of the scaled map.
			image.setSize(image.getWidth()*homeground.getScX(), image.getHeight()*homeground.getScY());
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			image.setPosition(Datas.CITYPOINT[i][0]*homeground.getScX(), Datas.CITYPOINT[i][1]*homeground.getScY());
			// The index is stored as the actor name so the click handler can parse it back.
			image.setName(String.valueOf(i));
			image.addListener(new SingleClickListener(true) {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					Image clickedImage = (Image) event.getListenerActor();
					int index = Integer.parseInt(clickedImage.getName());
					// The marker index is compared with the selected city's id, so a click is
					// ignored only when those numbers match.
					if (index!=selCity.getId()){
						selCity = GameManager.getGameManager().getItem("city" + index,City.class);
						// Puts the arrow's right edge 15 px inside the marker's left edge,
						// vertically centred; a marker at x 200 with a 40 px arrow gives x 175.
						jiantou.setPosition(clickedImage.getX() - jiantou.getWidth()+15, clickedImage.getY() + (clickedImage.getHeight() - jiantou.getHeight()) / 2);
						jiantou.setVisible(true);
						// false also refreshes name, defence and output, which change with the
						// selection.
						update(false);
					}

				}

			});

			homeground.addActor(image);
			Table table = Tools.getTitlePan("157", city.getCityName(), "button");
			table.setSize(100, 30);
			// Centres the 100 px plate under the marker; a 60 px marker at x 200 gives x 200 -
			// (100 - 60) / 2 = 180.
			table.setPosition(image.getX() - (table.getWidth() - image.getWidth()) / 2, image.getY() - table.getHeight());
			homeground.addActor(table);

			// The arrow starts beside city0, matching the initial selCity.
			if (i==0){
				jiantou = new Image(SkinFactory.getSkinFactory().getDrawable("364"));
				jiantou.setOrigin(jiantou.getWidth()/2,jiantou.getHeight()/2);
				jiantou.setPosition(image.getX() - jiantou.getWidth()+15, image.getY() + (image.getHeight() - jiantou.getHeight()) / 2);
				// Moves left 10 and back over one second, forever; the net offset is zero, so
				// later setPosition calls stay exact.
				jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-10, 0,0.5f),Actions.moveBy(10, 0,0.5f))));
				homeground.addActor(jiantou);
			}
		}


		final FrameDivision sidePanel = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		// Panel takes 40% of the stage width and full height, and is anchored to the right edge
		// when added.
		sidePanel.setSize(gameStage.getWidth()*0.4f, gameStage.getHeight());
		sidePanel.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11",TextureRegion.class), 1);

		FrameDivision topTable = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "170");
		topTable.setSize(350, 130);
		Table titlePan = new Table(SkinFactory.getSkinFactory().getDrawable("17"));
		cityVal = new Label("", SkinFactory.getSkinFactory().getSkin(),"button");
		cityVal.setAlignment(Align.center);
		titlePan.add(cityVal);
		// Centres the title plate horizontally with half of it above the frame's top edge.
		titlePan.setPosition((topTable.getWidth() - titlePan.getWidth()) / 2, topTable.getHeight() - titlePan.getHeight() / 2);
		topTable.addActor(titlePan);

		Table headImage =new Table(SkinFactory.getSkinFactory().getDrawable("13"));
		Image circle = new Image(SkinFactory.getSkinFactory().getDrawable("14"));
		Image cityImage = new Image(SkinFactory.getSkinFactory().getDrawable("city"));
		headImage.addActor(circle);
		cityImage.setPosition((circle.getWidth()-cityImage.getWidth())/2, (circle.getHeight()-cityImage.getHeight())/2);
		headImage.addActor(cityImage);
		topTable.add(headImage).expand().size(headImage.getWidth(), headImage.getHeight());

		Table statsTable = new Table(190, 80);
		statsTable.add(new Label("城池防御:", SkinFactory.getSkinFactory().getSkin())).expandY();
		cityDefVal = new Label("", SkinFactory.getSkinFactory().getSkin(),"divsion1");
		cityDefVal.setSize(100, 35);
		cityDefVal.setAlignment(Align.center);
		statsTable.add(cityDefVal).expandY().row();
		statsTable.add(new Label("城池产量:", SkinFactory.getSkinFactory().getSkin())).expandY();
		cityOutputVal = new Label("", SkinFactory.getSkinFactory().getSkin(),"divsion1");
		cityOutputVal.setSize(100, 35);
		cityOutputVal.setAlignment(Align.center);
		statsTable.add(cityOutputVal).expandY();
		topTable.add(statsTable).expand().row();

		FrameDivision middleTable = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "170");
		middleTable.setSize(350, 200);

		Table titlePan1 = new Table(SkinFactory.getSkinFactory().getDrawable("17"));
		titlePan1.add(new Label("当前占领者", SkinFactory.getSkinFactory().getSkin(),"button"));
		titlePan1.setPosition((middleTable.getWidth() - titlePan1.getWidth()) / 2, middleTable.getHeight() - titlePan1.getHeight() / 2);
		middleTable.addActor(titlePan1);


		Table hengT = new Table(60, 180);
		hengT.add(roleHeadImage).expand().size(roleHeadImage.getWidth(), roleHeadImage.getHeight()).row();
		Label protrctTimes = new Label("保护时间:", SkinFactory.getSkinFactory().getSkin());
		// Negative padding pulls the label up under the head image.
		hengT.add(protrctTimes).padTop(-10).size(protrctTimes.getWidth(), protrctTimes.getHeight());
		
		middleTable.add(hengT).padBottom(20).padLeft(20).padRight(50);

		LinearGroup lg = new LinearGroup(LinearGroup.VERTICAL);
		lg.setMargin(20);
		heroNameVal = new Label("", SkinFactory.getSkinFactory().getSkin(),"divsion1");
		heroNameVal.setSize(180, 35);
		heroNameVal.setAlignment(Align.center);

		lg.addActor(heroNameVal);
		heroLev = new Label("", SkinFactory.getSkinFactory().getSkin(),"divsion1");
		heroLev.setSize(180, 35);
		heroLev.setAlignment(Align.center);
		lg.addActor(heroLev);
		protectVal = new Label("00:00:00", SkinFactory.getSkinFactory().getSkin(),"divsion1");
		protectVal.setSize(180, 35);
		protectVal.setAlignment(Align.center);
		lg.addActor(protectVal);

		middleTable.add(lg).padTop(20);

		FrameDivision bottomTable = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "170");
		bottomTable.setSize(350, 65);
		bottomTable.add(new Label("今日可领取次数:", SkinFactory.getSkinFactory().getSkin()));

		// Shows the remaining occupation count; shuliang and a successful occupation rewrite it.
		countVal = new Label(holdReward.getCount()+"", SkinFactory.getSkinFactory().getSkin(),"divsion1");
		countVal.setSize(65, 35);
		countVal.setAlignment(Align.center);
		bottomTable.add(countVal);
		TextButton button = Tools.createTextButton("增加", SkinFactory.getSkinFactory().getSkin());
		button.setWidth(80);
		bottomTable.add(button);
		button.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The dialog receives this screen, which implements ZengjiaDialog.SetCishu through
				// shuliang.
				new ZengjiaDialog(TakingCity.this,1).show(gameStage);

			}
		});


		Table btnTable = new Table(350,50);

		TextButton huicheng = Tools.createTextButton("回城", SkinFactory.getSkinFactory().getSkin());
		btnTable.add(huicheng).padRight(50);
		huicheng.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The screen is popped first, and the reward tiers are then checked against
				// holdReward.
				GameManager.getIntance().pop(false);
				
				// For tiers 1 to 3, a tier not yet claimed (get_lev_n is 0) whose hold_lev_n is
				// reached by total flags reward 4; with total 5, hold_lev_1 3 and hold_lev_2 10,
				// only tier 1 flags.
				for (int i = 0; i < 3; i++) {
					int get_lev = holdReward.get("get_lev_"+(i+1), Integer.class);
					if(get_lev==0 && holdReward.getTotal()>=holdReward.get("hold_lev_"+(i+1), Integer.class)){
						userData.rewardUpdate(4, true);
					}
				}
				
			}
		});

		Group group = new Group();
		TextButton zhanling = Tools.createTextButton("占领",SkinFactory.getSkinFactory().getSkin(), "yellow5");
		group.addActor(zhanling);
		group.setSize(zhanling.getWidth(),zhanling.getHeight());
		group.setOrigin(group.getWidth()/2,group.getHeight()/2);
		// Pulses the wrapper between scale 1.2 and 1, one second each way, around its centre.
		group.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f,1.2f,1f),Actions.scaleTo(1,1,1f))));

		btnTable.add(group);
		zhanling.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				try {
					// With no count left only a toast appears and no request is sent.
					if (holdReward.getCount()<=0){
						Toast.makeText(Game.getIntance().upperStage, "抱歉，您的占领次数已用完").show();
					}else {
						// Mission 34 in status 1 is submitted before the request, whatever its
						// outcome.
						if (Singleton.getIntance().getUserData().getMission_id() == 34){
							if (Singleton.getIntance().getUserData().getMission_status() == 1){
								cqzgTools.tiJiaoMission();
							}
						}
						// Blocking post whose body is built by concatenation as {id:N} with the
						// selected city's id.
						JSONObject jsonObject = (JSONObject) GameManager.getIntance().post("occupy", new JSONObject("{id:" + selCity.getId() + "}"));
						// Code 0 applies the new occupant, code 1 shows the server's info text,
						// other codes do nothing.
						switch (jsonObject.getInt("code")) {
							case 0:
								JSONObject data = jsonObject.getJSONObject("data");
								String newnickname = data.getString("nickname");
								int newlev = data.getInt("lev");
								String newheadimage = data.getString("headimage");
								long newremainprotecttimes = data.getLong("remainprotecttimes");
								selCity.setNickname(newnickname);
								selCity.setLev(newlev);
								selCity.setHeadimage(newheadimage);
								selCity.setRemainprotecttimes(newremainprotecttimes);

								// Spends one count and adds one to total, which the return button
								// compares with the tier levels.
								holdReward.setCount(holdReward.getCount()-1);
								countVal.setText(holdReward.getCount() + "");

								holdReward.setTotal(holdReward.getTotal() + 1);
								// true keeps name, defence and output, since the selection did not
								// change.
								update(true);

								break;
							case 1:
								Toast.makeText(Game.getIntance().upperStage, jsonObject.getJSONObject("data").getString("info")).show();
								break;

							default:
								break;
						}
					}
				} catch (TimeroutException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// Fills the labels for city0 before the panel is shown.
		update(false);

		sidePanel.add(topTable).row();
		sidePanel.add(middleTable).padTop(30).row();
		sidePanel.add(bottomTable).padTop(15).row();
		sidePanel.add(btnTable).padBottom(-40);
		sidePanel.setPosition(gameStage.getWidth()-sidePanel.getWidth(), 0);
		gameStage.addActor(sidePanel);
	}

	/**
	 * 更新城池信息
	 * @param isUpdate
	 */
	public void update(boolean isUpdate){
		// Static city data is rewritten only when the selection changed; occupant fields are
		// always refreshed.
		if (!isUpdate) {
			cityVal.setText(selCity.getCityName());
			cityDefVal.setText(String.valueOf(selCity.getCityDef()));
			cityOutputVal.setText(String.valueOf(selCity.getCityOutput()));
		}
		heroNameVal.setText(selCity.getNickname());
		// An empty head image means no occupant, so only the old image is removed.
		if (!selCity.getHeadimage().equals("")){
			// Clearing first keeps at most one head image in the division.
			if (roleHeadImage.getChildren().size>0){
				roleHeadImage.clear();
			}
			// The drawable name is the head image number plus 228; "3" gives "231", and a
			// non-numeric value throws NumberFormatException.
			roleHeadImage.add(new Image(SkinFactory.getSkinFactory().getDrawable(""+(Integer.valueOf(selCity.getHeadimage())+228))));
		}else{
			if (roleHeadImage.getChildren().size>0){
				roleHeadImage.clear();
			}
		}
		heroLev.setText("Lv:"+selCity.getLev());
		protectVal.setText(Tools.getTime(selCity.getRemainprotecttimes()));
	}

	@Override
	public void dispose() {
		super.dispose();
		// Removes the listener from the same nine cities loadData registered on.
		for (int i = 0; i < 9; i++) {
			GameManager.getGameManager().getItem("city" + i, City.class)
					.removeNoticeListenerItem(this);
		}
	}

	@Override
	public void takingCityTick(int cityId, long protectedTimes) {
		// Ticks for cities other than the selected one are ignored.
		if (selCity.getId() == cityId) {
			protectVal.setText(Tools.getTime(protectedTimes));
			// At zero the occupant fields are cleared locally and "occupy2" is sent with the city
			// id.
			if (protectedTimes == 0) {
				selCity.setHeadimage("");
				selCity.setNickname("");
				Game.getIntance().send("occupy2", cityId);
			}
		}
	}

	@Override
	public void theTaxTick(long taxProNums) {

	}

	/**
	 * Applies occupation data pushed for any city, without touching the reward count.
	 */
	@Request("occupy")
	public void occupy(@SrcParam JSONObject jsonObject) {
		try {
			// The city is looked up by the "id" in the message, not by the selection.
			City city = GameManager.getGameManager().getItem("city" + jsonObject.getInt("id"),City.class);

			JSONObject data = jsonObject.getJSONObject("data");
			String newnickname = data.getString("nickname");
			int newlev = data.getInt("lev");
			String newheadimage = data.getString("headimage");
			long newremainprotecttimes = data.getLong("remainprotecttimes");
			city.setNickname(newnickname);
			city.setLev(newlev);
			city.setHeadimage(newheadimage);
			city.setRemainprotecttimes(newremainprotecttimes);

			// Only the selected city's panel is redrawn; other cities just keep the new data.
			if (city.getId()==selCity.getId()){
				update(true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected Group setBackgroud() {
		// The map is sized to the back stage and kept for build to place markers on.
		homeground = new Homeground(backStage.getWidth(), backStage.getHeight(),"map");
		ScrollPane sp = new ScrollPane(homeground);
		// Only horizontal scrolling is enabled and overscroll is off on both axes.
		sp.setScrollingDisabled(false, true);
		sp.setOverscroll(false, false);

		sp.setSize(backStage.getWidth(), backStage.getHeight());
		// Pane and stage have equal sizes, so this centring yields position 0, 0.
		sp.setPosition((backStage.getWidth() - sp.getWidth()) / 2,
				(backStage.getHeight() - sp.getHeight()) / 2);
		// Lays out the pane at once so its scroll state matches its size.
		sp.layout();
		return sp;

	}

	@Override
	public void shuliang(int number) {
		// Adds the given number to the count and shows it; a negative number lowers it.
		holdReward.setCount(holdReward.getCount()+number);
		countVal.setText(holdReward.getCount()+"");
	}
}
