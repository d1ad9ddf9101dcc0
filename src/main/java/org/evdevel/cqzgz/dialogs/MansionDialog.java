/*
 * Builds the mansion dialog with two panels side by side, one for the regular tax and one for the
 * forced tax. Each panel shows a coin amount, a second value and a remaining/max count above a
 * collect button. The constructor builds the regular panel first, which stores the given TheTax,
 * then the forced panel, which fetches its ForcedTheTax from GameManager; both click listeners
 * read those fields later. A click checks local limits, then posts a request on a background
 * thread and, on a success code, updates UserData and the count label. While shown, the dialog is
 * registered as a NoticeListener on both tax objects, whose count updates and countdown ticks
 * arrive through the callbacks at the end of the file.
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
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 官邸
 *
 */
public class MansionDialog extends UIDialog implements NoticeListener{
	/**
	 * countVal and forcedCountVal are rewritten by the update callbacks and cdVal by each
	 * countdown tick; all three are assigned only in the build methods, so those callbacks must
	 * not run before construction finishes.
	 */
	Label countVal,cdVal,forcedCountVal;
	/**
	 * Shared user state: read for the hcoin check and written after each successful collection.
	 */
	UserData userData = Singleton.getIntance().getUserData();
	TheTax theTax;
	ForcedTheTax forcedTheTax;
	public MansionDialog(TheTax theTax) {
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setGravity(LinearGroup.BOTTOM);
		linearGroup.setHeight(430);
		linearGroup.setMargin(60);
		// buildTheTax stores theTax, which the normal listener and show() both need. The normal
		// and forced field initializers run before this constructor body, so the buttons receive
		// non-null listeners.
		linearGroup.addActor(buildTheTax(theTax));			//征税
		linearGroup.addActor(buildForcedTheTax());			//强行 
		// Centers the row in the dialog, raised 20 units above the exact center.
		linearGroup.setPosition((getWidth() - linearGroup.getWidth())/2, (getHeight() - linearGroup.getHeight())/2+20);
		addActor(linearGroup);
	}
	
	/**
	 * Handles the regular collect button. isReceive() returns a status code: 1 and 2 stop with a
	 * toast, and any other value goes to the server.
	 */
	SingleClickListener normal = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			switch (theTax.isReceive()) {
			case 1:
				Toast.makeText(Game.getIntance().upperStage, "您现在不能征税！还未到征税的时间").show();
				break;
			case 2:
				Toast.makeText(Game.getIntance().upperStage, "您现在不能征税！已经达到一天中的最大次数").show();
				break;
			default:
				// The POST runs through Game.startThread, and the reply is applied from inside
				// that runnable.
				Game.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						try {
							int id = theTax.getId();
							JSONObject object = (JSONObject) GameManager.getGameManager().post("receiveTheTax", new JSONObject("{id:" + id + "}"));
							// Only codes 0 and 1 are handled; any other code changes nothing and
							// shows no message.
							switch (object.getInt("code")) {
							case 0:
								JSONObject jso = object.getJSONObject("data");
								int addmcoin = jso.getInt("addmcoin");
								Toast.makeText(Game.getIntance().upperStage, "成功征税"+ addmcoin).show();
								// The reply's addmcoin is added to the cached mcoin; for example,
								// mcoin 1000 and addmcoin 250 store 1250.
								userData.update("mcoin", userData.getMcoin()+addmcoin);
								// The server's curcount replaces the local count before the label
								// is redrawn, so the label shows max minus the server's count.
								theTax.setCount(jso.getInt("curcount"));
								updateTheTax(theTax);
								theTax.reset();
								break;
							case 1:
								Toast.makeText(Game.getIntance().upperStage, object.getJSONObject("data").getString("info")).show();
								break;
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				break;
			}
		}
	};
	/**
	 * Forced collection checks two things before contacting the server: isReceive() must be true,
	 * and the hcoin balance must cover getExpend(). For example, an expend of 50 with 40 hcoin
	 * stops at the recharge toast, while exactly 50 passes.
	 */
	SingleClickListener forced = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if(!forcedTheTax.isReceive()){
				Toast.makeText(Game.getIntance().upperStage, "您现在不能征税！已经达到一天中的最大次数").show();
				return;
			}
			if(forcedTheTax.getExpend()>userData.getHcoin()){
				Toast.makeText(Game.getIntance().upperStage, "很抱歉，您的元宝不足，请充值~!").show();
				return;
			}
			
			Game.getIntance().startThread(new Runnable() {
				
				@Override
				public void run() {
					int id = forcedTheTax.getId();
					try {
						JSONObject object = (JSONObject) GameManager.getGameManager().post("receiveForcedTheTax", new JSONObject("{id:" + id + "}"));
						switch (object.getInt("code")) {
						case 0:
							JSONObject jso = object.getJSONObject("data");
							int addmcoin = jso.getInt("addmcoin");
							int reduceHoin = jso.getInt("reducehoin");
							Toast.makeText(Game.getIntance().upperStage, "成功征税"+ addmcoin).show();
							userData.update("mcoin", userData.getMcoin()+addmcoin);
							// Stores the cached hcoin plus the reply's reducehoin value.
							userData.update("hcoin", userData.getHcoin()+reduceHoin);
							forcedTheTax.setCount(jso.getInt("curcount"));
							// Unlike the regular path, no reset() call follows the label refresh.
							updateForcedTheTax(forcedTheTax);
							break;
						case 1:
							Toast.makeText(Game.getIntance().upperStage, object.getJSONObject("data").getString("info")).show();
							break;
						}
					} catch (TimeroutException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
	/**
	 * 征税
	 */
	public Table buildTheTax(TheTax theTax){
		// Stored first, because the count label below and the normal listener both read this
		// field.
		this.theTax = theTax;
		FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		frameDivision.setSize(380, 350);
		Table title = Tools.getTitlePan("17", "征收", "button");
		// The title is centered horizontally and straddles the top edge, with its lower half
		// inside the frame.
		title.setPosition((frameDivision.getWidth() - title.getWidth())/2,
						  frameDivision.getHeight() - title.getHeight()/2);
		frameDivision.addActor(title);
		
		// One corner region is drawn four times; copies flipped on y, on both axes and on x mirror
		// it into the top-left, top-right and bottom-right corners.
		TextureRegion brd = new TextureRegion(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class));
		Image image = new Image(brd);
		image.setPosition(frameDivision.getX(), frameDivision.getY());
		frameDivision.addActor(image);
		
		TextureRegion flipped = new TextureRegion(brd);
		flipped.flip(false, true);
		image = new Image(flipped);
		image.setPosition(frameDivision.getX(), frameDivision.getHeight() - image.getHeight());
		frameDivision.addActor(image);
		
		flipped = new TextureRegion(brd);
		flipped.flip(true, true);
		image = new Image(flipped);
		image.setPosition(frameDivision.getWidth() - image.getWidth(), 
				  frameDivision.getHeight() - image.getHeight());
		frameDivision.addActor(image);
		
		flipped = new TextureRegion(brd);
		flipped.flip(true, false);
		image = new Image(flipped);
		image.setPosition(frameDivision.getWidth() - image.getWidth(), frameDivision.getY());
		frameDivision.addActor(image);
		
		Image coinImage = new Image(SkinFactory.getSkinFactory().getDrawable("65"));
		FrameDivision coinFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		coinFrame.setSize(150, 35);
		coinFrame.add(new Label(String.valueOf(this.theTax.getCoin()), SkinFactory.getSkinFactory().getSkin(), "yellow-gray"));
		
		Image timeImage = new Image(SkinFactory.getSkinFactory().getDrawable("63"));
		FrameDivision timeFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		timeFrame.setSize(150, 35);
		// Placeholder text until the first theTaxTick replaces it.
		cdVal = new Label("00:00:00",SkinFactory.getSkinFactory().getSkin(), "yellow-gray"); 
		cdVal.setAlignment(Align.center);
		timeFrame.add(cdVal);
		
		Image countImage = new Image(SkinFactory.getSkinFactory().getDrawable("64"));
		FrameDivision countFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		countFrame.setSize(150, 35);
		// Shows remaining/max; with maxcount 5 and count 2 it reads 3/5.
		countVal = new Label((this.theTax.getMaxcount()-this.theTax.getCount())+"/"+this.theTax.getMaxcount(),SkinFactory.getSkinFactory().getSkin(), "yellow-gray"); 
		countFrame.add(countVal);
		
		TextButton collect = Tools.createTextButton("征收", SkinFactory.getSkinFactory().getSkin(), "yellow");
		collect.addListener(normal);
		
		
		// Each row is an icon right-aligned in a 150-wide cell beside a value frame. The first
		// row's padTop(70) leaves room under the title, and the last row's padBottom(60) sets the
		// gap above the button.
		frameDivision.add(coinImage).right().width(150).padBottom(20).padTop(70);
		frameDivision.add(coinFrame).padBottom(20).padTop(70).row();
		
		frameDivision.add(timeImage).right().width(150).padBottom(20);
		frameDivision.add(timeFrame).padBottom(20).row();
		
		frameDivision.add(countImage).right().width(150).padBottom(60);
		frameDivision.add(countFrame).padBottom(60).row();
		
		
		frameDivision.superAdd(collect).colspan(2);
		return frameDivision;
	}
	
	/**
	 * 强行征税
	 */
	public Table buildForcedTheTax(){
		// Fetched by key from GameManager, while the regular TheTax is passed in through the
		// constructor.
		forcedTheTax = GameManager.getGameManager().getItem("forcedthetax", ForcedTheTax.class);
		FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		frameDivision.setSize(380, 350);
		Table title = Tools.getTitlePan("17", "强行征收", "button");
		title.setPosition((frameDivision.getWidth() - title.getWidth())/2,
						  frameDivision.getHeight() - title.getHeight()/2);
		frameDivision.addActor(title);
		
		TextureRegion brd = new TextureRegion(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class));
		Image image = new Image(brd);
		image.setPosition(frameDivision.getX(), frameDivision.getY());
		frameDivision.addActor(image);
		
		TextureRegion flipped = new TextureRegion(brd);
		flipped.flip(false, true);
		image = new Image(flipped);
		image.setPosition(frameDivision.getX(), frameDivision.getHeight() - image.getHeight());
		frameDivision.addActor(image);
		
		flipped = new TextureRegion(brd);
		flipped.flip(true, true);
		image = new Image(flipped);
		image.setPosition(frameDivision.getWidth() - image.getWidth(), 
				  frameDivision.getHeight() - image.getHeight());
		frameDivision.addActor(image);
		
		flipped = new TextureRegion(brd);
		flipped.flip(true, false);
		image = new Image(flipped);
		image.setPosition(frameDivision.getWidth() - image.getWidth(), frameDivision.getY());
		frameDivision.addActor(image);
		
		Image coinImage = new Image(SkinFactory.getSkinFactory().getDrawable("65"));
		FrameDivision coinFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		coinFrame.setSize(150, 35);
		coinFrame.add(new Label(String.valueOf(forcedTheTax.getCoin()), SkinFactory.getSkinFactory().getSkin(), "yellow-gray"));
		
		Image consumeImage = new Image(SkinFactory.getSkinFactory().getDrawable("66"));
		FrameDivision consumeFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		consumeFrame.setSize(150, 35);
		// This is the same getExpend() value the forced listener compares against the hcoin
		// balance.
		consumeFrame.add(new Label(String.valueOf(forcedTheTax.getExpend()), SkinFactory.getSkinFactory().getSkin(), "yellow-gray"));
		
		Image countImage = new Image(SkinFactory.getSkinFactory().getDrawable("64"));
		FrameDivision countFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		countFrame.setSize(150, 35);
		forcedCountVal = new Label((forcedTheTax.getMaxcount()-forcedTheTax.getCount())+"/"+forcedTheTax.getMaxcount(),SkinFactory.getSkinFactory().getSkin(), "yellow-gray"); 
		countFrame.add(forcedCountVal);
		
		// This local button shadows the forcedTheTax field for the rest of the method. The forced
		// listener still reads the field, which belongs to the enclosing instance.
		TextButton forcedTheTax = Tools.createTextButton("强征", SkinFactory.getSkinFactory().getSkin(), "yellow");
		forcedTheTax.addListener(forced);
		
		frameDivision.add(coinImage).right().width(150).padBottom(20).padTop(70);
		frameDivision.add(coinFrame).padBottom(20).padTop(70).row();
		
		frameDivision.add(consumeImage).right().width(150).padBottom(20);
		frameDivision.add(consumeFrame).padBottom(20).row();
		
		frameDivision.add(countImage).right().width(150).padBottom(60);
		frameDivision.add(countFrame).padBottom(60).row();
		
		frameDivision.add(forcedTheTax).colspan(2);
		
		return frameDivision;
	}

	@Override
	public Object setTitle() {
		return "府衙";
	}
	

	@Override
	public Dialog show(Stage stage) {
		// Registration happens on show rather than at construction, so ticks and count updates
		// reach the labels only while the dialog is open.
		theTax.addNoticeListenerItem(this);
		forcedTheTax.addNoticeListenerItem(this);
		return super.show(stage);
	}
	
	@Override
	public void hide() {
		// Mirrors show(); without the removal, both tax objects would keep calling into the hidden
		// dialog.
		theTax.removeNoticeListenerItem(this);
		forcedTheTax.removeNoticeListenerItem(this);
		super.hide();
	}

	@Override
	public void updateTheTax(TheTax theTax) {
		// Reads the stored field rather than the parameter, so the label always follows the TheTax
		// this dialog was built with.
		countVal.setText((this.theTax.getMaxcount()-this.theTax.getCount())+"/"+this.theTax.getMaxcount());
	}

	@Override
	public void theTaxTick(long time) {
		// Called on each tick with the remaining time and formatted by Tools.getTime.
		cdVal.setText(Tools.getTime(time));
	}

	@Override
	public void updateForcedTheTax(ForcedTheTax forcedTheTax) {
		forcedCountVal.setText((this.forcedTheTax.getMaxcount()-this.forcedTheTax.getCount())+"/"+this.forcedTheTax.getMaxcount());
	}

	/**
	 * Online time, city-capture updates and city ticks have no display in this dialog, so these
	 * callbacks do nothing.
	 */
	@Override
	public void onlineTime(long time) {
		
	}

	@Override
	public void updateTakingCity(City city) {
		
	}

	@Override
	public void takingCityTick(int cityID, long time) {
		
	}

}
