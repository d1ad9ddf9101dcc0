/*
 * Chat room screen: a framed message list above a text field and a send button. Sending rejects
 * empty text and sensitive words, then sends a chat message with the nickname, an HH:mm:ss time
 * and the content, without adding it to the list itself. History is fetched on a worker thread and
 * handed to the render thread to fill the list. Incoming messages arrive through chat, and
 * ChatAdapter draws every row from a name, time and content triple.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.MinGanCi;
import org.evdevel.cqzgz.utils.Singleton;

public class ChatScreen extends UIScreen{
	TextButton sendButton;
	EditView editView;
	ListView listView;
	ChatAdapter adapter;
	
	@Override
	protected void build() {
		super.build();
		
		adapter = new ChatAdapter();
		sendButton = Tools.createTextButton("发送", SkinFactory.getSkinFactory().getSkin());
		listView = new ListView(830, 350);
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);
		listView.getGridLayout().setStyle(SkinFactory.getSkinFactory().getSkin().get(ScrollPane.ScrollPaneStyle.class));
		
		// Empty text and text flagged by MinGanCi only produce a toast; the field is cleared only
		// once the message is accepted.
		sendButton.addListener(new SingleClickListener() {
			public void onClick(InputEvent event, float x, float y) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
				String date = sDateFormat.format(new Date());
				String text = editView.getText();
				if(text.equals("")){
					Game.getIntance().showToast("请至少输入一个字符");
				}else if(MinGanCi.isMinGan(text)){
					Game.getIntance().showToast("您输入的内容包含敏感词");
				}else{
					editView.setText("");
					try {
						JSONObject json=new JSONObject();
						json.put("user_name", Singleton.getIntance().getUserData().getNickname());
						json.put("time", date);
						json.put("content", text);
						Game.getIntance().send("chat", json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		FrameDivision frame = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		frame.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),1);
		frame.setSize(900, 450);
		// Centres the frame in uiBackgroud, then lowers it by 30.
		frame.setPosition((uiBackgroud.getWidth() - frame.getWidth()) / 2, (uiBackgroud.getHeight() - frame.getHeight()) / 2 -30);
		uiBackgroud.addActor(frame);
		
		FrameDivision black = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "42");
		black.setSize(850, 360);
		frame.add(black).padBottom(20).row();
		black.add(listView).row().expand();
		
		Table table = new Table(850, 40);
		frame.add(table);
		editView = new EditView("", SkinFactory.getSkinFactory().getSkin(), Game.getIntance().keyBoardInterface);
		editView.setSize(730, 45);
		table.add(editView).padRight(40);
		table.add(sendButton);
		// The chatHistory post runs off the render thread; rows are added through
		// Gdx.app.postRunnable because the adapter feeds scene2d actors. A timeout is only
		// printed, which leaves the list without history.
		Game.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					final JSONArray array = (JSONArray)Game.getIntance().post("chatHistory", 0);
					
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							for (int i = 0; i < array.length(); i++) {
								try {
									JSONObject jsonObject = array.getJSONObject(i);
									// History entries read the sender from the key name, while
									// outgoing messages use user_name.
									adapter.addItem(new String[]{jsonObject.getString("name"),jsonObject.getString("time"),jsonObject.getString("content")});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (TimeroutException e1) {
					e1.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Annotated as the chat request handler, with parameter names matching the keys the send
	 * button puts in its JSON; it forwards them to getMessage.
	 */
	@Request(value="chat")
	public void chat(@Param(value="user_name")String nickname ,@Param(value="time")String time ,@Param(value="content")String content ){
		getMessage(nickname,time,content);
	}
	
	/**
	 * Takes name, time and content in that order, which is the layout ChatAdapter.getView reads
	 * from indexes 0 to 2.
	 */
	public void getMessage(String... strings) {
		adapter.addItem(strings);
	}
	
	/**
	 * Each row is a table with a yellow header of name, time and a fixed suffix, and below it the
	 * content, wrapped at a width of 750 and indented by 10.
	 */
	class ChatAdapter extends Adapter<String[]>{
		@Override
		public Actor getView(int i) {
			String[] info = getItem(i); 
			Table table=new Table();
			Label nickLabel=new Label(info[0]+" "+info[1]+"说 :", SkinFactory.getSkinFactory().getSkin(),"yellow");
			// left alignment
			nickLabel.setAlignment(Align.left);
			Label contentLabel=new Label(info[2], SkinFactory.getSkinFactory().getSkin());
			contentLabel.setAlignment(Align.left);
			contentLabel.setWrap(true);
			table.superAdd(nickLabel).left().top().row();
			table.superAdd(contentLabel).padLeft(10).top().left().width(750);
			// layout and pack run before returning so that the table's size reflects the wrapped
			// text.
			table.layout();
			table.pack();
			return table;
		}
	}
	@Override
	public Object setTitle() {
		return "聊天室";
	}	
}
