/*
 * Renders a three-tab ranking screen (tab indices 0, 1, 2) whose rows come from a single "paihang"
 * request. loadData fills three lists from the response, tagging each entry with its position as
 * "num", sets the page count and then schedules the first render of tab 0. A tab change or a
 * back/next click resets shared state (page, header table, list view) and calls update, which
 * dispatches on index to one of three near-identical render methods. Each render method appends a
 * header row and shows at most five entries, chosen by page.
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
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.cqzgz.adapter.PaihangAdapter;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.SingleClickListener;

public class PaihangScreen extends UIScreen implements TitleBar.TitleBarListener {
	/**
	 * conentTable holds the header row of the current tab, and listTable holds the ListView the
	 * rows are drawn into.
	 */
	Table conentTable, listTable;
	ListView listView;
	Label pageLabel;
	/**
	 * page is 1-based and totalpage is set once in loadData from the length of the "zhanli" array,
	 * so all three tabs share that page count.
	 */
	int page = 1, totalpage = 1;
	/**
	 * Selected tab: 0, 1 and 2 pick zhanli, dengji and xiaofei in update.
	 */
	int index = 0;
	@Override
	protected void build() {
		super.build();
		conentTable = new Table(900, 35);
		listView = new ListView(850, 300);
		listTable = new Table(900, 320);
		TitleBar titleBar = new TitleBar(true);
		TitleBarItem barItem0 = new TitleBarItem(new Label("战斗力", SkinFactory.getSkinFactory().getSkin(), "button"), SkinFactory.getSkinFactory().getSkin());
		TitleBarItem barItem1 = new TitleBarItem(new Label("等级", SkinFactory.getSkinFactory().getSkin(), "button"), SkinFactory.getSkinFactory().getSkin());
		TitleBarItem barItem2 = new TitleBarItem(new Label("消费", SkinFactory.getSkinFactory().getSkin(), "button"), SkinFactory.getSkinFactory().getSkin());
		titleBar.addTitleBarItem(barItem0);
		titleBar.addTitleBarItem(barItem1);
		titleBar.addTitleBarItem(barItem2);
		titleBar.setPosition(40, 425);
		titleBar.setTitleBarListener(this);
		uiBackgroud.addActor(titleBar);
		FrameDivision contentTab = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		contentTab.setEdgesDrawable(SkinFactory
				.getSkinFactory().getDrawable("11", TextureRegion.class), 1f);
		contentTab.setSize(900, 363);
		contentTab.setPosition((uiBackgroud.getWidth() - contentTab.getWidth()) / 2,
				(uiBackgroud.getHeight() - contentTab.getHeight()) / 2 - 27);
		contentTab.add(conentTable).row();
		listView.setPosition(25, 10);
		listTable.addActor(listView);
		contentTab.add(listTable).width(listTable.getWidth()).height(listTable.getHeight());
		uiBackgroud.addActor(contentTab);
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setGravity(LinearGroup.CENTER);
		linearGroup.setMargin(20);
		TextureRegion region = new TextureRegion(
				SkinFactory.getSkinFactory().getDrawable("21", TextureRegion.class));
		region.flip(true, false);
		Image back = new Image(region);
		back.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The guard keeps page at 1 or more, so the row slice in the render methods never
				// starts at a negative index.
				if (page > 1) {
					page--;
					if (page <= 0)
						page = 0;
					// Both containers must be cleared first, because each render method appends a
					// new header row to conentTable and sets a new adapter; without this the
					// headers would stack.
					listView.clear();
					conentTable.clear();
					update();
				}
			}
		});
		back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
		back.setScale(0.5f);
		linearGroup.addActor(back);
		FrameDivision pageFrame = new FrameDivision(
				SkinFactory.getSkinFactory().getSkin(), "42");
		pageLabel = new Label(page + "/" + totalpage, SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		pageFrame.add(pageLabel);
		pageFrame.setSize(100, 35);
		linearGroup.addActor(pageFrame);
		Image next = new Image(
				SkinFactory.getSkinFactory().getDrawable("21"));
		next.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Stops at totalpage; with totalpage 3, a click on page 3 does nothing.
				if (page < totalpage) {
					page++;
					if (page > totalpage)
						page = totalpage;
					listView.clear();
					conentTable.clear();
					update();
				}
			}
		});
		next.setOrigin(next.getWidth() / 2, next.getHeight() / 2);
		next.setScale(0.5f);
		linearGroup.addActor(next);
		linearGroup.setWidth(350);
		linearGroup.setPosition(
				(contentTab.getWidth() - linearGroup.getWidth()) / 2 + 50, -3);
		uiBackgroud.addActor(linearGroup);
	}

	@Override
	public Object setTitle() {
		return "英雄榜";
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		// Each tab switch returns to page 1, but totalpage keeps the value derived from the
		// "zhanli" data.
		page = 1;
		listView.clear();
		conentTable.clear();
		// The actor's name must be a numeric string or parseInt throws; a value other than 0, 1 or
		// 2 clears the screen and then renders nothing, since the switch in update has no default.
		index = Integer.parseInt(actor.getName());
		update();
	}

	private void update() {
		// The label is refreshed before rendering so it shows the page the click just moved to.
		pageLabel.setText(page + "/" + totalpage);
		switch (index) {
		case 0:
			zhanli();
			break;
		case 1:
			dengji();
			break;
		case 2:
			xiaofei();
			break;
		}
	}

	List<JSONObject> zhanliList = new ArrayList<JSONObject>(), dengjiList = new ArrayList<JSONObject>(),
			xiaofeiList = new ArrayList<JSONObject>();

	public void zhanli() {
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setMargin(200);
		linearGroup.addActor(new Label("排行", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.addActor(new Label("玩家姓名", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.addActor(new Label("战斗力", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.setWidth(900);
		conentTable.add(linearGroup);
		PaihangAdapter adapter = new PaihangAdapter();
		List<JSONObject> data = new ArrayList<JSONObject>();
		// Takes the five entries at indices (page-1)*5 up to (page-1)*5+4, stopping at the end of
		// the list; for page 2 with 7 entries, it adds indices 5 and 6 only.
		for (int i = (page - 1) * 5; i < (page - 1) * 5 + 5; i++) {
			if (zhanliList.size() - 1 < i) {
				break;
			}
			data.add(zhanliList.get(i));
		}
		adapter.setItems(data);
		listView.setAdapter(adapter, 1);
	}

	public void dengji() {
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setMargin(200);
		linearGroup.addActor(new Label("排行", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.addActor(new Label("玩家姓名", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.addActor(new Label("等级", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.setWidth(900);
		conentTable.add(linearGroup);
		PaihangAdapter adapter = new PaihangAdapter();
		List<JSONObject> data = new ArrayList<JSONObject>();
		for (int i = (page - 1) * 5; i < (page - 1) * 5 + 5; i++) {
			if (dengjiList.size() - 1 < i) {
				break;
			}
			data.add(dengjiList.get(i));
		}
		adapter.setItems(data);
		listView.setAdapter(adapter, 1);
	}

	public void xiaofei() {
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setMargin(200);
		linearGroup.addActor(new Label("排行", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.addActor(new Label("玩家姓名", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.addActor(new Label("消费", SkinFactory.getSkinFactory().getSkin(), "button-red"));
		linearGroup.setWidth(900);
		conentTable.add(linearGroup);
		PaihangAdapter adapter = new PaihangAdapter();
		List<JSONObject> data = new ArrayList<JSONObject>();
		for (int i = (page - 1) * 5; i < (page - 1) * 5 + 5; i++) {
			if (xiaofeiList.size() - 1 < i) {
				break;
			}
			data.add(xiaofeiList.get(i));
		}
		adapter.setItems(data);
		listView.setAdapter(adapter, 1);
	}

	@Override
	protected void loadData() {
		super.loadData();
		try {
			// Game.getIntance().post is expected to return a JSONObject holding the "rank",
			// "xiaofei" and "zhanli" arrays; a TimeroutException skips all parsing and shows a
			// timeout toast, leaving the lists empty.
			JSONObject obj = (JSONObject) Game.getIntance().post("paihang", 0);
			try {
				JSONArray rankJSONs = obj.getJSONArray("rank");
				JSONArray xiaofeiJSONs = obj.getJSONArray("xiaofei");
				JSONArray zhanliJSONs = obj.getJSONArray("zhanli");
				for (int i = 0; i < zhanliJSONs.size(); i++) {
					// "num" records each entry's 0-based position in its array, written into the
					// shared JSONObject before it is added to the list.
					zhanliJSONs.getJSONObject(i).put("num", i);
					zhanliList.add(zhanliJSONs.getJSONObject(i));
				}
				// Ceiling division by the page size of 5: 12 entries give 12/5 = 2 plus 1 for the
				// remainder, so 3 pages; 0 entries give 0, and the label reads "1/0".
				totalpage = zhanliJSONs.length() / 5;
				if (zhanliJSONs.length() % 5 != 0)
					totalpage++;
				pageLabel.setText(page + "/" + totalpage);
				for (int i = 0; i < rankJSONs.length(); i++) {
					rankJSONs.getJSONObject(i).put("num", i);
					dengjiList.add(rankJSONs.getJSONObject(i));
				}
				for (int i = 0; i < xiaofeiJSONs.length(); i++) {
					xiaofeiJSONs.getJSONObject(i).put("num", i);
					xiaofeiList.add(xiaofeiJSONs.getJSONObject(i));
				}
				// Only tab 0 is rendered at first, and that render is handed to the libGDX render
				// thread with postRunnable rather than run directly here.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						zhanli();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (TimeroutException e) {
			GameManager.getGameManager().showToast("请求超时!");
		}
	}
}
