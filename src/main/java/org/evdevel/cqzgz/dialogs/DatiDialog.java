/*
 * Runs a ten-question timed quiz inside a scene2d dialog and sends the earned reward to the
 * server. The constructor builds the layout and calls loadData, which fetches the questions on a
 * worker thread and hands them to the render thread. showDivision then renders the question at
 * index count - 1 and starts a countdown timer for it. Picking an option, paying hcoin or letting
 * the time run out all lead to toResult, which updates the tallies, decrements count and shows
 * either the next question or, at zero, the reward view from showDivision2. lingjiang posts the
 * reward, updates the cached user data, notifies the DatiInterface and hides the dialog.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.Random;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 答题界面
 */
public class DatiDialog extends Dialog {

	int bingfuId = -1;// 随机奖励兵符ID
	int count = 10;// 剩余答题数
	int money = 0;// 答题奖励
	int right = 0;// 答对数量
	int error = 0;// 答错数量
	int jishi = 10;// 每道题限定时间
	/**
	 * Outcome of the latest answer comparison in finishi, which passes it on to toResult.
	 */
	boolean answer;

	UserData userData = Singleton.getIntance().getUserData();

	// 添加结果监听
	SingleClickListener answerListener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// finishi reads the choice from answerGroup.getChecked() rather than from the event,
			// so it relies on the clicked option already being the checked button.
			finishi(false);
		}
	};

	// 消耗元宝直接答对当前题目监听
	SingleClickListener yuanbao = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// 题目未加载时没有可答的题，不扣元宝
			if (array.length() == 0)
				return;
			// The purchase request runs off the render thread, and only finishi is posted back,
			// because it rebuilds scene2d widgets.
			new Thread() {
				@Override
				public void run() {
					// The balance is checked against the locally cached user data before any
					// request is made.
					if (Singleton.getIntance().getUserData().getHcoin() < 2) {
						Game.getIntance().showToast("您的元宝不足");
					} else {
						JSONObject datiObject = new JSONObject();
						try {
							datiObject.put("type", 1);
							// The request carries type 1 with an amount of -2, and the local hcoin
							// is reduced only after the server returns true.
							datiObject.put("money", -2);
							try {
								if ((Boolean) Game.getIntance().post("money", datiObject)) {
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											finishi(true);
										}
									});
									// This balance update runs on the worker thread, so it may
									// happen before or after the posted finishi.
									userData.update("hcoin", userData.getHcoin() - 2);
								} else {
									Game.getIntance().showToast("数据错误");
								}
							} catch (TimeroutException e1) {
								e1.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	};

	// 领奖监听
	SingleClickListener jiangliListener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			lingjiang();
		}
	};

	// 增加答题次数监听
	SingleClickListener addCount = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Unlike the purchase listener above, this check and the addCount request run on the
			// calling thread, so the click waits for the server reply.
			if (Singleton.getIntance().getUserData().getHcoin() < 5) {
				Game.getIntance().showToast("您的元宝不足");
			} else {
				try {
					if ((Boolean) Game.getIntance().post("addCount", 0)) {
						Game.getIntance().showToast("今日答题次数已经增加一次");
						// The cached attempt count is raised only after the server returns true.
						Singleton.getIntance().getUserData()
								.setDatiCount(Singleton.getIntance().getUserData().getDatiCount() + 1);
						userData.update("hcoin", userData.getHcoin() - 5);
					} else {
						Game.getIntance().showToast("抱歉,数据错误");
					}
				} catch (TimeroutException e1) {
					e1.printStackTrace();
				}
			}

		}
	};

	/**
	 * Set from the constructor argument or, when that is null, from cqzgTools.infObject.
	 */
	DatiInterface datiInterface;
	ButtonGroup answerGroup;// 答案选项的buttonGroup

	Label countLabel;// 答题数量显示
	Label moneyLabel;// 答题奖励显示
	Label rightLabel;// 正确数量显示
	Label errorLabel;// 错误数量显示
	Label timeLabel;// 答题剩余时间

	JSONArray array;// 答题信息存放array
	FrameDivision textDivision;// 答题显示区域

	boolean isNext;

	LinearGroup downGroup;// 下级Group
	/**
	 * Rebuilt for each question in showDivision and null until the first question is shown.
	 */
	Timer timer;// 计时

	public DatiDialog(DatiInterface datiInterface) {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		// A null argument falls back to cqzgTools.infObject, which must implement DatiInterface,
		// or the cast throws ClassCastException.
		if (datiInterface != null)
			this.datiInterface = datiInterface;
		else
			this.datiInterface = (DatiInterface) cqzgTools.infObject;

		// Opening the dialog uses up one of the day's attempts in the cached user data before any
		// questions are loaded.
		Singleton.getIntance().getUserData().setDatiCount(Singleton.getIntance().getUserData().getDatiCount() - 1);

		answerGroup = new ButtonGroup();
		answerGroup.setMaxCheckCount(1);
		countLabel = new Label("剩余答题数：" + count, SkinFactory.getSkinFactory().getSkin(), "button-red");
		moneyLabel = new Label("当前奖励：" + money, SkinFactory.getSkinFactory().getSkin(), "button-red");
		rightLabel = new Label("正\n确\n" + (right < 10 ? "0" + right : right), SkinFactory.getSkinFactory().getSkin(),
				"red");
		errorLabel = new Label("错\n误\n" + (error < 10 ? "0" + error : error), SkinFactory.getSkinFactory().getSkin(),
				"red");
		timeLabel = new Label("答题倒计时：" + jishi, SkinFactory.getSkinFactory().getSkin(), "button-red");
		array = new JSONArray();
		textDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "dati");
		textDivision.setSize(700, 250);

		isNext = false;
		downGroup = new LinearGroup(LinearGroup.HORIZONTAL);

		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		Table background = new Table(SkinFactory.getSkinFactory().getDrawable("80"));
		Image close = new Image(SkinFactory.getSkinFactory().getDrawable("87"));
		// Places the close icon in the top-right corner of the background, shifted 10 to the right
		// and 20 down.
		close.setPosition(background.getWidth() - close.getWidth() + 10, background.getHeight() - close.getHeight()
				- 20);
		close.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Closing goes through lingjiang, so it submits whatever money holds at that
				// moment: 0 before the first question is shown, and at least 1000 once
				// showDivision has run.
				lingjiang();
			}

		});

		background.addActor(close);
		Table titleTable = new Table(SkinFactory.getSkinFactory().getDrawable("79",
				TextureRegion.class));
		Label titleLabel = new Label("百家争鸣", SkinFactory.getSkinFactory().getSkin(), "title");
		titleLabel.setName("label");
		titleLabel.setFontScale(0.9f);
		titleLabel.setSize(titleLabel.getWidth() * 0.9f, titleLabel.getHeight() * 0.8f);
		titleTable.add(titleLabel).padBottom(20);
		titleTable.setPosition((background.getWidth() - titleTable.getWidth()) / 2,
				background.getHeight() - titleTable.getHeight() - 20);
		background.addActor(titleTable);

		background.add(upGroup()).padBottom(10f).row();// 添加上级布局
		background.add(middleGroup()).padBottom(10f).row();// 添加中级布局
		downGroup();// 设置下级布局
		background.add(downGroup).row();

		group.setSize(background.getWidth(), background.getHeight());
		group.addActor(background);
		add(group).size(background.getWidth(), background.getHeight());
		pack();

		// Called last because its callback renders into textDivision, which the layout above has
		// already placed.
		loadData();
	}

	// 初始化题号标签
	public Label datiLabel() {
		Label numberLabel = new Label("", SkinFactory.getSkinFactory().getSkin(), "dati");
		// count runs down from 10, so 10 is the first question and 1 the tenth; any other value
		// leaves the text empty.
		if (count == 10) {
			numberLabel.setText("第一题");
		} else if (count == 9) {
			numberLabel.setText("第二题");
		} else if (count == 8) {
			numberLabel.setText("第三题");
		} else if (count == 7) {
			numberLabel.setText("第四题");
		} else if (count == 6) {
			numberLabel.setText("第五题");
		} else if (count == 5) {
			numberLabel.setText("第六题");
		} else if (count == 4) {
			numberLabel.setText("第七题");
		} else if (count == 3) {
			numberLabel.setText("第八题");
		} else if (count == 2) {
			numberLabel.setText("第九题");
		} else if (count == 1) {
			numberLabel.setText("第十题");
		}

		return numberLabel;
	}

	public void downGroup() {
		Image mess = new Image(SkinFactory.getSkinFactory().getDrawable("86"));
		downGroup.addActor(mess);
		TextButton sure = Tools.createTextButton("确定", SkinFactory.getSkinFactory().getSkin());
		// While the quiz runs, this button buys the correct answer to the current question through
		// the yuanbao listener.
		sure.addListener(yuanbao);
		downGroup.addActor(sure);
	}

	public void downGroup2() {
		// Called once the quiz ends, replacing the purchase button with an offer to buy one more
		// attempt.
		downGroup.clear();
		Label title2 = new Label("消耗5元宝可增加1次答题机会", SkinFactory.getSkinFactory().getSkin(), "red");
		downGroup.addActor(title2);
		TextButton add = Tools.createTextButton("增加", SkinFactory.getSkinFactory().getSkin());
		add.addListener(addCount);
		downGroup.addActor(add);
	}

	// 完成答题
	public void finishi(boolean isByMoney) {
		String chosenAnswer = "";

		if (!isByMoney) {
			// Option buttons are named 0 to 3 in showDivision, so the name maps to the letters A
			// to D; a paid answer skips this and copies the stored answer, so it matches in the
			// comparison below.
			int option = Integer.parseInt(answerGroup.getChecked().getName().toString());
			if (option == 0) {
				chosenAnswer = "A";
			} else if (option == 1) {
				chosenAnswer = "B";
			} else if (option == 2) {
				chosenAnswer = "C";
			} else if (option == 3) {
				chosenAnswer = "D";
			}
		} else {
			try {
				chosenAnswer = array.getJSONObject(count - 1).getString("answer");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The countdown is stopped before toResult builds the next question, which creates a new
		// Timer, and resetting jishi to 10 gives that question its full time.
		timer.stop();
		timer.clear();
		answerGroup.uncheckAll();
		jishi = 10;

		try {
			// Questions are read from the end of the array: with count 10 the current question is
			// index 9.
			if (chosenAnswer.equals(array.getJSONObject(count - 1).getString("answer"))) {
				answer = true;
				Game.getIntance().showToast("回答正确O(∩_∩)O~~");
			} else {
				answer = false;
				Game.getIntance().showToast("回答错误~~~~(>_<)~~~~ ");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		toResult(answer);
		timeLabel.setText("答题倒计时：10");
	}

	@Override
	public void hide() {
		super.hide();
		// timer is created only in showDivision, which runs only after questions have loaded, so
		// an empty array means there is no timer to stop.
		if (array.length() > 0) {
			timer.stop();
			timer.clear();
		}
	}

	// 领取奖励
	public void lingjiang() {
		if (Singleton.getIntance().getUserData().getMission_id() == 13
				&& Singleton.getIntance().getUserData().getMission_status() == 1) {
			cqzgTools.tiJiaoMission();
		}
		
		final JSONObject moneyObject = new JSONObject();
		try {
			// The request carries type 0 and the current money; the bingfu key is added only when
			// showDivision2 drew an id for a perfect score, and its presence later decides whether
			// the returned bag entry is cached.
			moneyObject.put("type", 0);
			moneyObject.put("money", money);

			if (bingfuId != -1)
				moneyObject.put("bingfu", bingfuId);

			GameManager.getGameManager().startThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on a GameManager thread; info 0 counts as success, and the mcoin
						// increase uses the money value that was sent, not a value from the reply.
						JSONObject jsonObject = (JSONObject) Game.getIntance().post("datiOver", moneyObject);
						try {
							if (jsonObject.getInt("info") == 0) {
								Game.getIntance().showToast("领取奖励成功");
								// The reply's bag object is cached under its own id only when a
								// token was requested and the bag map is already loaded.
								if (moneyObject.has("bingfu") && cqzgTools.bagMap != null)
									cqzgTools.bagMap.put(jsonObject.getJSONObject("bag").getInt("id"),
											jsonObject.getJSONObject("bag"));
								Singleton.getIntance()
										.getUserData()
										.update("mcoin",
												Singleton.getIntance().getUserData().getMcoin()
														+ moneyObject.getInt("money"));
								datiInterface.updateCount();
								// Both success and failure close the dialog, while a timeout only
								// shows a toast and leaves it open.
								hide();
							} else {
								Game.getIntance().showToast("领取失败");
								hide();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (TimeroutException e1) {
						GameManager.getGameManager().showToast("请求超时!");
					}
				}
			});

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 加载答题数据
	public void loadData() {
		new Thread() {
			public void run() {
				try {
					// On success, array and the widgets are changed only on the render thread,
					// through postRunnable.
					final JSONArray questions = (JSONArray) Game.getIntance().post("dati", 0);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							array = questions;
							// An empty list closes the dialog without rendering a question, so no
							// Timer is created.
							if (array.length() > 0) {
								showDivision();
							} else {
								Game.getIntance().showToast("抱歉，今日答题次数已用完");
								hide();
							}
						}
					});
				} catch (TimeroutException e) {
					GameManager.getGameManager().showToast("请求超时!");
					hide();
				}
			}
		}.start();

	}

	// 中级Group
	public LinearGroup middleGroup() {
		LinearGroup middleGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		middleGroup.setMargin(10f);

		LinearGroup countGroup = new LinearGroup(LinearGroup.VERTICAL);
		FrameDivision rightFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "green");
		// The two tallies sit in 45 by 105 frames stacked to the left of the question area.
		rightFrame.setSize(45, 105);
		rightFrame.add(rightLabel);// 显示添加
		countGroup.addActor(rightFrame);

		FrameDivision errorFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "red");
		errorFrame.setSize(45, 105);
		errorFrame.add(errorLabel);// 显示添加
		countGroup.addActor(errorFrame);
		middleGroup.addActor(countGroup);

		middleGroup.addActor(textDivision);

		return middleGroup;
	}

	// 从button组移除所有被选中的button
	public void removebg() {
		Array<Button> buttons = answerGroup.getAllChecked();
		for (Button button : buttons) {
			answerGroup.remove(button);
		}
	}

	// 显示题目
	public void showDivision() {
		countLabel.setText("答题剩余数：" + count);
		// Reward tiers from the correct answers so far: 0 to 2 gives 1000, 3 to 6 gives 5000, 7 to
		// 9 gives 10000 and 10 gives 50000; for example, 4 correct gives 5000.
		if (right < 3) {
			money = 1000;
		} else if (right < 7 && right >= 3) {
			money = 5000;
		} else if (right < 10 && right >= 7) {
			money = 10000;
		} else if (right == 10) {
			money = 50000;
		}
		moneyLabel.setText("当前奖励：" + money);

		textDivision.add(datiLabel()).padRight(80);// 显示题号
		textDivision.add(timeLabel).row();

		// A new Timer is made for each question; finishi and the timeout branch stop and clear it
		// before the next one is created.
		timer = new Timer();
		Timer.Task task = new Timer.Task() {
			@Override
			public void run() {
				// The label shows jishi before it is decremented, so the ticks show 10 down to 0,
				// and the eleventh tick, about 11 seconds after the start, takes jishi to -1 and
				// times out.
				timeLabel.setText("答题倒计时：" + jishi);
				jishi--;

				if (jishi == -1) {
					timer.stop();
					timer.clear();
					answerGroup.uncheckAll();
					// Mirrors the cleanup in finishi so the next question starts with a full
					// countdown and no checked option.
					jishi = 10;
					// 超时按答错处理
					toResult(false);
					timeLabel.setText("答题倒计时：10");
					Game.getIntance().showToast("抱歉，答题时间已到");
				}
			}
		};

		// The first tick comes after 1 second, then one every second.
		timer.scheduleTask(task, 1, 1);

		// 显示答题表题
		Table textTable = new Table(650, 150);// 文字背景
		Label text_label = new Label("", SkinFactory.getSkinFactory().getSkin(), "red");
		text_label.setFontScale(1.2f);
		text_label.setAlignment(Align.center);
		text_label.setWrap(true);
		text_label.setWidth(500);
		try {
			// Uses the same index rule as finishi: the current question is at count - 1.
			text_label.setText(array.getJSONObject(count - 1).getString("title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		textTable.add(text_label);
		textDivision.add(textTable).colspan(2).row();// 文字背景
		// 显示答题选项

		LinearGroup optionGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		optionGroup.setMargin(50f);
		optionGroup.setWidth(680);
		// The four buttons get the names 0 to 3, matching optA to optD, and finishi maps the
		// checked name back to a letter.
		for (int i = 0; i < 4; i++) {
			try {
				Label checkAnswer = new Label("", SkinFactory.getSkinFactory().getSkin());
				if (i == 0) {
					checkAnswer.setText(array.getJSONObject(count - 1).getString("optA"));
				} else if (i == 1) {
					checkAnswer.setText(array.getJSONObject(count - 1).getString("optB"));
				} else if (i == 2) {
					checkAnswer.setText(array.getJSONObject(count - 1).getString("optC"));
				} else if (i == 3) {
					checkAnswer.setText(array.getJSONObject(count - 1).getString("optD"));
				}

				TextButton selectItem = Tools.createTextButton(checkAnswer.getText().toString(),
						SkinFactory.getSkinFactory().getSkin(), "yellow4");// 答案选项
				selectItem.getLabelCell().padBottom(6);// 设置文字与背景的间距
				selectItem.setName(i + "");
				selectItem.addListener(answerListener);

				// answerGroup allows only one checked button, so picking an option replaces any
				// earlier pick.
				answerGroup.add(selectItem);
				optionGroup.addActor(selectItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		textDivision.add(optionGroup).colspan(2);
	}

	// 答题完毕后显示奖励
	public void showDivision2() {
		countLabel.setText("答题剩余数：" + count);
		// Reached at count 0, after all ten answers, so right is the final score and money is the
		// final reward.
		if (right < 3) {
			money = 1000;
		} else if (right < 7 && right >= 3) {
			money = 5000;
		} else if (right < 10 && right >= 7) {
			money = 10000;
		} else if (right == 10) {
			money = 50000;
		}
		moneyLabel.setText("当前奖励：" + money);

		Label label = new Label("今日答题以结束，请领取奖励", SkinFactory.getSkinFactory().getSkin(), "dati");
		textDivision.add(label).padBottom(10).row();

		Label label2 = new Label("答对全部问题将获得额外奖励", SkinFactory.getSkinFactory().getSkin(), "red");
		textDivision.add(label2).padBottom(10).row();

		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("88"));
		textDivision.add(image).padBottom(20).row();

		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		group.setMargin(100f);
		group.addActor(new Label("今日奖励为：", SkinFactory.getSkinFactory().getSkin(), "red"));

		Table mcoinTable = new Table();
		mcoinTable.add(new Image(SkinFactory.getSkinFactory().getDrawable("30")));
		mcoinTable.add(new Label("X" + money, SkinFactory.getSkinFactory().getSkin(), "red"));
		group.addActor(mcoinTable);

		GoodsBox zbDiv = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
		zbDiv.setTouchable(Touchable.disabled);
		if (right == 10) {
			// Only a perfect score draws a token id from 0 to 6; it is shown with the drawables
			// zb81 to zb87 and sent by lingjiang.
			bingfuId = new Random().nextInt(7);
			zbDiv.add(new Image(SkinFactory.getSkinFactory().getDrawable("zb" + (81 + bingfuId))));
		}
		group.addActor(zbDiv);

		TextButton sure = Tools.createTextButton("确定", SkinFactory.getSkinFactory().getSkin(), "yellow");
		sure.addListener(jiangliListener);
		group.addActor(sure);

		textDivision.add(group);
	}

	// 显示答题结果
	public void toResult(boolean result) {
		if (result) {
			right++;
			// Values under 10 get a leading zero, so 3 shows as 03 and 10 shows as 10.
			rightLabel.setText("正\n确\n" + (right < 10 ? "0" + right : right));
		} else {
			error++;
			errorLabel.setText("错\n误\n" + (error < 10 ? "0" + error : error));
		}

		// count is decremented before rendering, so the next showDivision reads the next lower
		// index, and at 0 the reward view replaces the questions.
		count--;
		removebg();
		// Removes the old question widgets before either view is added to textDivision.
		textDivision.clear();

		if (count == 0) {
			showDivision2();
			downGroup2();
		} else {
			showDivision();
		}
	}

	// 上级Group
	public LinearGroup upGroup() {
		LinearGroup upGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		// A 300 margin separates the remaining-count label from the reward label.
		upGroup.setMargin(300f);
		upGroup.addActor(countLabel);
		upGroup.addActor(moneyLabel);
		return upGroup;
	}

	/**
	 * Implemented by whoever opens the dialog; updateCount is called after a reward claim
	 * succeeds.
	 */
	public interface DatiInterface {
		void updateCount();
	}

}
