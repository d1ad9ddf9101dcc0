/*
 * A friends screen built with libGDX: the left panel lists friends, recommended players or search
 * results, and the right panel shows the selected player's profile, chat history and actions.
 * build lays out the widgets, then loadData posts "friend" and fills friendList and nearList; on
 * the render thread the adapters are bound and addlistView(0) selects the first friend. Changing
 * tabs goes through changeTitleBarItem and addlistView, and picking an entry goes through getChat,
 * which sets the shared field data. Every listener acts on data. Network calls run on new threads,
 * and most UI updates are posted back with Gdx.app.postRunnable. The profile panel is always
 * rebuilt in pairs: Removeright, then rightData.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.evdevel.cqzgz.adapter.ChatAdapter;
import org.evdevel.cqzgz.adapter.FriendAdapter;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.dialogs.MessageDialog;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.MinGanCi;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 好友系统
 */
public class HaoyouScreen extends UIScreen implements TitleBar.TitleBarListener{

	/**
	 * left holds the tab title and the current list; right holds the header from right() plus the
	 * profile table that rightData rebuilds on each selection.
	 */
	FrameDivision left,right;
	/**
	 * Chat lines of the selected player only; getChat clears it and refills it with history, and
	 * friendchat appends live messages.
	 */
	ChatAdapter adapter;
	/**
	 * One adapter per tab (0 friends, 1 recommended, 2 search), bound to the three lists below in
	 * loadData.
	 */
	FriendAdapter friendAdapter,nearAdapter,searchAdapter;
	EditView editView;
	/**
	 * nowListView is the list placed in left; addlistView swaps its adapter per tab. chatListView
	 * is re-added to every rebuilt profile table.
	 */
	ListView friListView,nearListView,searchListView,chatListView,nowListView;
	Label leftlabel; 
	
	//好友列表、附近人、查询列表
	List<JSONObject> friendList = new ArrayList<JSONObject>(),nearList = new ArrayList<JSONObject>(),searchList = new ArrayList<JSONObject>();
	/**
	 * JSON of the currently selected player, or null when nothing is selected; fields read from it
	 * are "id", "nickname", "lev", "menke", "rank" and "headimage".
	 */
	JSONObject data;
	/**
	 * Also picks which action buttons rightData shows whenever the panel is rebuilt.
	 */
	int titleindex = 0;  //0是好友列表，1是附近列表，2是查找列表
	/**
	 * Only when this is true does addlistView add nowListView to left again.
	 */
	boolean ischange = false;
	@Override
	protected void build() {
		super.build();
		leftlabel = new Label("好友", SkinFactory.getSkinFactory().getSkin(),"button");
		leftlabel.setAlignment(Align.center);
		adapter = new ChatAdapter();
		chatListView = new ListView(480,180);
		chatListView.setAdapter(adapter);
		left = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"dialog");
		left.setSize(200, 380);
		right = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"dialog");
		right.setSize(640, 380);

		friListView = new ListView(200,360);
		nearListView = new ListView(200,360);
		searchListView = new ListView(200,360);
		nowListView = new ListView(200,360);

		friendAdapter = new FriendAdapter();
		nearAdapter = new FriendAdapter();
		searchAdapter = new FriendAdapter();
		// Three vertical tabs; changeTitleBarItem reads the chosen tab's index from the actor's
		// name.
		TitleBar titleBar = new TitleBar(true);
		Label titleLabel = new Label("好\n友\n列\n表", SkinFactory.getSkinFactory().getSkin(),"button");
		titleLabel.setHeight(100);
		Label titleLabel1 = new Label("好\n友\n推\n荐", SkinFactory.getSkinFactory().getSkin(),"button");
		titleLabel1.setHeight(100);
		Label titleLabel2 = new Label("好\n友\n查\n询", SkinFactory.getSkinFactory().getSkin(),"button");
		titleLabel2.setHeight(100);
		
		TitleBarItem item = new TitleBarItem(titleLabel,SkinFactory.getSkinFactory().getSkin(),"vertical",0.7f);
		TitleBarItem item1 = new TitleBarItem(titleLabel1,SkinFactory.getSkinFactory().getSkin(),"vertical",0.7f);
		TitleBarItem item2 = new TitleBarItem(titleLabel2,SkinFactory.getSkinFactory().getSkin(),"vertical",0.7f);
		item.setFillParent(false);
		titleBar.addTitleBarItem(item, true, 0);
		titleBar.addTitleBarItem(item1, true, 0);
		titleBar.addTitleBarItem(item2, true, 0);
		titleBar.setPosition(20, 50);
		titleBar.setTitleBarListener(this);
		// The title bar sits at x = 20, and the frame below is placed right of it.
		uiBackgroud.addActor(titleBar);

		FrameDivision frame = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		frame.setSize(880, 440);
		
		//四个角的装饰图都从同一张原图翻转得到
		TextureRegion corner =new TextureRegion(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class));
		Image image = new Image(corner);
		// The bottom-left corner uses the region as is.
		image.setPosition(frame.getX(), frame.getY());
		frame.addActor(image);
 
		// Each flip works on a fresh copy, so corner stays unflipped for the later copies: a
		// vertical flip gives top-left, both axes give top-right, a horizontal flip gives
		// bottom-right.
		TextureRegion flipped = new TextureRegion(corner);
		flipped.flip(false, true);
		image = new Image(flipped);
		image.setPosition(frame.getX(), frame.getHeight() - image.getHeight());
		frame.addActor(image);

		flipped = new TextureRegion(corner);
		flipped.flip(true, true);
		image = new Image(flipped);
		image.setPosition(frame.getWidth() - image.getWidth(), frame.getHeight() - image.getHeight());
		frame.addActor(image);

		flipped = new TextureRegion(corner);
		flipped.flip(true, false);
		image = new Image(flipped);
		image.setPosition(frame.getWidth() - image.getWidth(), frame.getY());
		frame.addActor(image);
		
		// The frame starts just right of the vertical title bar.
		frame.setPosition(20 + titleBar.getWidth(), 20);
	
		// left() and right() fill the panels after they are added, and need leftlabel and
		// nowListView created above.
		frame.add(left).padTop(30);
		left();
		frame.add(right).padTop(30).padLeft(10);
		right();

		uiBackgroud.addActor(frame);
	}
	
	public void left(){
		Table titleTable = new Table(SkinFactory.getSkinFactory().getDrawable("17")); 
		titleTable.add(leftlabel);
		// Centred horizontally with y = height minus half the title height, so the title straddles
		// the top edge; for a 40 px title on the 380 px panel, y = 360.
		titleTable.setPosition((left.getWidth() - titleTable.getWidth())/2, left.getHeight() - titleTable.getHeight()/2);
		left.addActor(titleTable);
		// At the origin, the 360 px list fills the panel below the title.
		nowListView.setPosition(0, 0); 
		left.addActor(nowListView);
	}
	
	private void  right(){ 
		Table titleTable = new Table(SkinFactory.getSkinFactory().getDrawable("17"));
		Label label = new Label("玩家资料", SkinFactory.getSkinFactory().getSkin(),"button");
		titleTable.add(label);
		titleTable.setPosition((right.getWidth() - titleTable.getWidth())/2, right.getHeight() - titleTable.getHeight()/2);
		right.addActor(titleTable);
	}

	 /**
	  * Builds a 600x360 table named "data" so Removeright can find it. Its layout is two rows of
	  * icon/value pairs, an action row spanning four columns, then an input row. i is the tab
	  * index: 0 adds challenge and delete, 1 adds the add button, and 2 drops the chat area and
	  * puts search and add next to the input. A missing JSON key jumps to the catch before
	  * addActor, so the table is not shown.
	  */
	 private void rightData(int i){
		try {
			Table dataTable = new Table(600,360);
			dataTable.setName("data");

			dataTable.add(new Image(SkinFactory.getSkinFactory().getDrawable("75"))).padBottom(10).padRight(-20);
			//昵称
			FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"48");
			frameDivision.setSize(150, 30);
			Label valueLabel = new Label("", SkinFactory.getSkinFactory().getSkin());
			// With no selection the value labels stay empty, so an empty tab still shows the
			// layout.
			if(data!=null)
				valueLabel.setText(data.getString("nickname"));
			valueLabel.setAlignment(Align.center);
			frameDivision.add(valueLabel);
			dataTable.add(frameDivision).padRight(100).padBottom(10);

			//等级
			LinearGroup horizontalGroup = new LinearGroup(LinearGroup.HORIZONTAL);
			horizontalGroup.setWidth(150);
			horizontalGroup.setGravity(LinearGroup.RIGHT);
			horizontalGroup.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("77")));
			dataTable.add(horizontalGroup).padBottom(10);
			FrameDivision frameDivision1 = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"48");
			frameDivision1.setSize(150, 30);
			valueLabel = new Label("", SkinFactory.getSkinFactory().getSkin());
			if(data!=null)
				valueLabel.setText(data.getString("lev"));
			valueLabel.setAlignment(Align.center);
			frameDivision1.add(valueLabel);
			dataTable.add(frameDivision1).padBottom(10).row();

			//门客
			dataTable.add(new Image(SkinFactory.getSkinFactory().getDrawable("76"))).padRight(-20);
			valueLabel = new Label("", SkinFactory.getSkinFactory().getSkin());
			if(data!=null)
				valueLabel.setText(data.getString("menke"));
			FrameDivision frameDivision2 = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"48");
			frameDivision2.setSize(150, 30);
			frameDivision2.add(valueLabel);
			dataTable.add(frameDivision2).padRight(100);
			//排名
			LinearGroup horizontalGroup1 = new LinearGroup(LinearGroup.HORIZONTAL);
			horizontalGroup1.setWidth(150);
			horizontalGroup1.setGravity(LinearGroup.RIGHT);
			horizontalGroup1.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("78")));
			dataTable.add(horizontalGroup1);
			FrameDivision frameDivision3 = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"48");
			frameDivision3.setSize(150, 30);
			valueLabel = new Label("", SkinFactory.getSkinFactory().getSkin());
			valueLabel.setAlignment(Align.center);
			if(data!=null)
				valueLabel.setText(data.getString("rank"));
			frameDivision3.add(valueLabel);
			dataTable.add(frameDivision3).row();

			if(i!=2)
			{//聊天区
				Table chat = new Table(600,200);
				FrameDivision frameDivision4 = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"48");
				frameDivision4.setSize(500, 200);


				// The same chatListView is moved into each new table, so the loaded history
				// survives rebuilds.
				frameDivision4.add(chatListView);
				chat.add(frameDivision4).expand();
				LinearGroup buttonColumn = new LinearGroup(LinearGroup.VERTICAL);
				buttonColumn.setHeight(200);
				if(i==0){
					//挑战按钮
					Image image = new Image(SkinFactory.getSkinFactory().getDrawable("72", TextureRegion.class));
					buttonColumn.addActor(image);
					image.addListener(new SingleClickListener(true) {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							try {
							if(data!=null){
							// Comparing with the logged-in user's id blocks challenging oneself.
							if(data.getInt("id") != Singleton.getIntance().getUserData().getId()){
					        	MessageDialog message = MessageDialog.make("确定", "取消", "是否挑战"+data.getString("nickname")+"?");
								message.show(gameStage);
					        	message.setLeftClickListener(new SingleClickListener() {

									@Override
									public void clicked(InputEvent event, float x,
											float y)
								{
									ArrayList<HeroData> fight = new ArrayList<HeroData>();
									try {
							        // The opponent's heroes are fetched, and the static enemy_id
							        // and fighttype = 1 are set before the screen changes; nothing
							        // happens if no heroes come back.
							        fight = cqzgTools.getChuZhanHero(data.getInt("id"), 0);
									cqzgTools.enemy_id =data.getInt("id");
									cqzgTools.fighttype =1;
									if(fight!=null)
									{
										// The head image index is the text left after removing
										// "headimage", for example "headimage3" gives 3; parseInt
										// needs that remainder to be digits.
										Game.getIntance().change(new PkFightScreen(fight, Integer.parseInt(data.getString("headimage").replace("headimage", "")),cqzgTools.haoyou), LoadType.DISS_LOAD, 2, true);
									}
									} catch (JSONException e) {
										e.printStackTrace();
									} 
								}
								});
							}else{
								GameManager.getGameManager().showToast("不能挑战自己!");
							}
							}
							} catch (JSONException e) {
								e.printStackTrace();
							}	
						}
					});
					image = new Image(SkinFactory.getSkinFactory().getDrawable("73", TextureRegion.class));
					buttonColumn.addActor(image);
					image.addListener(del);
				}
				else
				{
					buttonColumn.setGravity(LinearGroup.BOTTOM);
					//添加好友
					Actor addButton = new Image(SkinFactory.getSkinFactory().getDrawable("74", TextureRegion.class));
					addButton.addListener(add);
					buttonColumn.addActor(addButton);
				}
				chat.add(buttonColumn).expand();
				dataTable.add(chat).padTop(10).colspan(4).row();
			}
			else
			{
				// An empty 600x200 table stands in for the chat area, so the input row keeps its
				// place on the search tab.
				Table table = new Table(600,200);
				dataTable.add(table).padTop(10).colspan(4).row();
			}
			//聊天输入框
			Table sendTable = new Table(500,50);
			// A new EditView is created on each rebuild, so typed text is lost when the panel is
			// rebuilt; chatbutton and search read the newest instance.
			editView = new EditView("", SkinFactory.getSkinFactory().getSkin() , Game.getIntance().keyBoardInterface);
			editView.setSize(400, 45);
			sendTable.add(editView).expand().padLeft(40).padRight(10);
			if(i!=2){
				//发送按钮
				TextButton send = Tools.createTextButton("发送", SkinFactory.getSkinFactory().getSkin());
				send.addListener(chatbutton);
				sendTable.add(send).expand();
				sendTable.setSize(600, 50);
			}else{
				//查找按钮
				TextButton searchButton = Tools.createTextButton("查询", SkinFactory.getSkinFactory().getSkin());
				searchButton.setWidth(80);
				searchButton.addListener(search);
				sendTable.add(searchButton).expand();
				//添加按钮
				Actor addButton = new Image(SkinFactory.getSkinFactory().getDrawable("74", TextureRegion.class));
				addButton.addListener(add);
				sendTable.add(addButton).expand();
				sendTable.setSize(600, 50);
			}
			dataTable.add(sendTable).padTop(5).colspan(4).left();
			dataTable.setPosition(10, 10);
			right.addActor(dataTable);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Confirms, then posts "delfriend" with the selected id on a background thread. Only a true
	 * reply updates the screen, and it does so on the render thread.
	 */
	SingleClickListener del = new SingleClickListener(true) {
		 @Override
		public void onClick(InputEvent event, float x, float y) {
			if(data!=null){
	        	MessageDialog message = MessageDialog.make("确定", "取消", "是否删除此好友");
	        	message.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						if(data!=null){
							// The dialog is captured so the posted runnable can hide it after the
							// update.
							final MessageDialog m = message;
							new Thread(){
								public void run() {
									try {
										Boolean deleted = false;
										try {
											// deleted stays false if the id cannot be read, so nothing
											// local changes.
											deleted = (Boolean) Game.getIntance().post("delfriend", data.getInt("id"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if(deleted){
											Gdx.app.postRunnable(new Runnable() {
												@Override
												public void run() {
													friendList.remove(data);
													data=null;
													Removeright();
													// The first remaining friend becomes the selection,
													// or data stays null when the list is empty.
													if(friendAdapter.getItems().size()>0)
														data = friendAdapter.getItem(0);
													rightData(titleindex);
													// addlistView then rebinds the tab's adapter and
													// selects its first entry again through getChat.
													nowListView.clear();
													addlistView(titleindex);
													Game.getIntance().showToast("已经成功删除此好友");
												    m.hide();
												}
											});
										}
									} catch (TimeroutException e) {
										e.printStackTrace();
									}
								};
							}.start();
						}
					}
				});
	        	
	        	message.setRightClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						message.hide();
						return;
					}
				});
	        	message.show(gameStage);
			}
		}
	};

	
	 /**
	  * Posts "addfriend" with the selected id on a background thread. Reply 0 means failure, 2
	  * means already a friend, and any other value appends data to friendList.
	  */
	 SingleClickListener add = new SingleClickListener(true) {
		 @Override
		public void onClick(InputEvent event, float x, float y) {
			 if(data!=null){
					new Thread(){
						public void run() {
							try {
							int result = (Integer) Game.getIntance().post("addfriend", data.getInt("id"));
							if(result == 0){
								Game.getIntance().showToast("抱歉，没有添加成功");
							}else if(result == 2){
								Game.getIntance().showToast("对方已经是你的好友");
							}else{
								friendList.add(data);
								Game.getIntance().showToast("添加成功");
							}
							}catch (TimeroutException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};
					}.start();

			}
		}
	};

	/**
	 * Ignores an empty name. Otherwise it clears old results, posts "search" on a background
	 * thread and fills searchList on the render thread.
	 */
	SingleClickListener search = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			final String name = editView.getText().toString();
			if(!name.equals("")){
				if(searchList!=null){
					searchList.clear();
				}
				new Thread(){
					
					public void run() { 
						try {
							final JSONArray list = (JSONArray)Game.getIntance().post("search", name);
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									if(list.size() !=0 ) { 
										for(int i = 0;i<list.length();i++){
											try {
												searchList.add(list.getJSONObject(i));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// The first result becomes the selection.
										data = searchList.get(0);
									} else {
										GameManager.getGameManager().showToast("没有查询到该好友!");
										data = null;
									}
									Removeright();
									// rightData(2) shows the search layout.
									// addlistView(titleindex) then rebinds the current tab, and on
									// tab 2 with results it selects the first result again through
									// getChat.
									rightData(2); 
									nowListView.clear();
									addlistView(titleindex);
								}
							});
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		}
	};
	/**
	 * Checks the input in order: empty, longer than 128 characters, then sensitive words; each
	 * shows its own message.
	 */
	SingleClickListener chatbutton = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if(data!=null){
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
				String time = df.format(new Date());
				String text = editView.getText();
				if (text.equals("")) {
					Game.getIntance().showToast("请至少输入一个字符");
				} else if (text.length() > 128) {
					Toast.makeText(Game.getIntance().upperStage, "您发送的信息过长");
				} else if (MinGanCi.isMinGan(text)) {
					Game.getIntance().showToast("您输入的内容包含敏感词");
				}else{
					// The input is cleared and the message is sent as "friendchat" with the sender
					// nickname, an HH:mm:ss time, the content and the target id. Nothing is added
					// to the chat list here; friendchat adds the line when a matching request
					// arrives.
					editView.setText("");
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("user_name", Singleton.getIntance().getUserData().getNickname());
						jsonObject.put("time", time);
						jsonObject.put("content", text);
						jsonObject.put("your_id", data.getInt("id"));
						Game.getIntance().send("friendchat", jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Handler for incoming "friendchat" requests. A line whose my_id is the user's own id gets
	 * flag ""; one from the selected player gets flag "1". Any other sender is dropped, so
	 * messages from unselected friends are not kept.
	 */
	@Request("friendchat")
	public void friendchat(@Param("user_name") String user_name,
			@Param("time") String time, 
			@Param("content") String content,
			@Param("my_id") int my_id) {
		try {
			if(my_id ==  Singleton.getIntance().getUserData().getId()){
				getMessage(user_name,time,content,"");
			}else if(data != null && my_id == data.getInt("id")){
				getMessage(user_name,time,content,"1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 增加消息内容
	 * @param text
	 */
	public void getMessage(String... text) {
		adapter.addItem(text);
	}
	
	@Override
	protected void loadData() {
		super.loadData( );
		try {
			JSONObject jsonObject = (JSONObject) Game.getIntance().post("friend", 0);
			if(jsonObject!=null){
				try {
					int i = 0;
					for (i = 0; i < jsonObject.getJSONArray("friend").length(); i++) {
						friendList.add(jsonObject.getJSONArray("friend").getJSONObject(i));
					}
					for (i = 0; i < jsonObject.getJSONArray("near").length(); i++) {
						nearList.add(jsonObject.getJSONArray("near").getJSONObject(i));
					}
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							friendAdapter.setItems(friendList);
							nearAdapter.setItems(nearList);
							searchAdapter.setItems(searchList);
							// Binding happens on the render thread, and tab 0 is shown with its
							// first friend selected.
							addlistView(0);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		// Closing always returns to HomeScreen.
		Game.getIntance().change(new HomeScreen(), false);
	}

	@Override
	public Object setTitle() {
		return "好友";
	}

	@Override
	public boolean shut() {
		return true;
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// Integer.valueOf requires the tab actor's name to be numeric. The selection is reset
		// before the list is rebuilt.
		int index = Integer.valueOf(actor.getName());
		data = null;
		titleindex = index;
		nowListView.clear();
		addlistView(index);
		if(index==0)
			leftlabel.setText("好友");
		else if(index==1)
			leftlabel.setText("好友推荐");
		else if(index==2)
			leftlabel.setText("好友查询");
	}
	/**
	 * Rebinds nowListView to the tab's adapter, selects entry 0 through getChat, or shows the
	 * empty panel when the tab has no entries, and wires clicks to the same adapter.
	 */
	private void addlistView(int index){
		Removeright();
		// For an index outside 0 to 2 this empty adapter stays in use, so the empty branch runs
		// and nowListView keeps its previous adapter.
		FriendAdapter listAdapter = new FriendAdapter();
		switch (index) {
		case 0:
			friendAdapter.removeButtons();
			nowListView.setAdapter(friendAdapter, 1);
			listAdapter = friendAdapter;
			break;
		case 1:
			nearAdapter.removeButtons();
			nowListView.setAdapter(nearAdapter, 1);
			listAdapter = nearAdapter;
			break;
		case 2:
			searchAdapter.removeButtons();
			nowListView.setAdapter(searchAdapter, 1);
			listAdapter = searchAdapter;
			break;
		default:
			break;
		}
		if(listAdapter.getItems().size()>0)
		{
			getChat(listAdapter,0);
		}
		else
		{
			data = null;
			rightData(titleindex);
		}
		// A final copy is needed so the click listener can reach the chosen adapter.
		final FriendAdapter temp = listAdapter;
		nowListView.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {

			@Override
			public void click(int position) {
				getChat(temp, position); 
			}
		});
		if(ischange)
			left.addActor(nowListView);
	}
	/**
	 * Selects the entry at position, clears the chat and loads its history in the background. The
	 * panel is rebuilt at once with rightData, so the profile shows while the history loads.
	 */
	private void getChat(FriendAdapter listAdapter, int position)
	{
		data = listAdapter.getItem(position);
		Removeright();
		adapter.clear();
		chatListView.clear();
		// The player is kept for the reply, since another may be selected before it arrives.
		final JSONObject friend = data;
		new Thread() { 
			public void run() {
				try {
					// A missing "id" throws JSONException, which is caught below, and no history
					// is shown.
					final JSONArray array = (JSONArray) Game.getIntance().post("getchat", friend.getInt("id"));
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// A history that arrives after another player was selected is dropped.
							if (friend != data)
								return;
							try {
								// History entries with this user's id are labelled with this user's
								// nickname, all others with the selected player's nickname and flag
								// "1", as friendchat shows them. The time field is left empty for
								// loaded history.
								for (int i = 0; i < array.length(); i++) {
									if(array.getJSONObject(i).getInt("my_id") == Singleton.getIntance().getUserData().getId()){
										getMessage(Singleton.getIntance().getUserData().getNickname(),"",array.getJSONObject(i).getString("content"),"");
									}else{
										getMessage(friend.getString("nickname"),"",array.getJSONObject(i).getString("content"),"1");
									}
								}
								// Setting the adapter again after filling it refreshes the list
								// view.
								chatListView.setAdapter(adapter);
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
			};
		}.start();
		rightData(titleindex);
	}
	SingleClickListener PK = new SingleClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
		}
	};
	/**
	 * Removes the first child of right named "data", which is the table built by rightData; the
	 * header added by right() stays. The loop stops right after the removal because the array it
	 * iterates over has changed.
	 */
	public void Removeright(){
		Array<Actor> children = right.getChildren();
		for (Actor actor : children) {
			if (actor.getName() == "data") {
				children.removeValue(actor, true);
				break;
			}
		}
	}
}
