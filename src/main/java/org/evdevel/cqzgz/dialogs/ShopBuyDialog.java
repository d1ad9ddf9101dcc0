/*
 * Builds a purchase dialog for one goods item described by a JSON object: the item, its unit price
 * in one of two currencies, a quantity stepper and a running total. `build` picks the currency
 * once: `buy_mcoin` if it is present and non-empty, otherwise `buy_hcoin`. It records the choice
 * in `type`, which later selects the total's coin icon and which balance `jia` checks. Quantity
 * and total are kept only as Label text and are re-parsed on every change. The confirm button does
 * nothing until a listener is passed to `setQueding`, and the caller reads the chosen quantity
 * back through `getNum`.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.assets.LoadHomeAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;

public class ShopBuyDialog extends Dialog{

	JSONObject obj;
	Label jiage;//单价
	Label num;//数量
	Label zjiage;//总价

	/**
	 * Set once in `build` and read afterwards by `build` (for the total's icon) and by `jia` (for
	 * which balance to compare against).
	 */
	int type;//0 buy_mcoin, 1 buy_hcoin
	/**
	 * Stays null until `setQueding` is called; confirm clicks are then ignored, and the dialog
	 * never hides itself on confirm.
	 */
	private SingleClickListener queding;
	public ShopBuyDialog(JSONObject obj){
		super("", SkinFactory.getSkinFactory().getSkin().get("black",Window.WindowStyle.class));
		this.obj = obj;
		build(obj);
	}

	private void build(JSONObject obj){

		FrameDivision table = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "42");
		table.setSize(300, 400);

		this.add(table).size(table.getWidth(), table.getHeight()).padTop(20).padRight(25f);

		Image img = new Image(SkinFactory.getSkinFactory().getDrawable("164"));
		// Centred horizontally, with half of its height sticking out above the frame's top edge.
		img.setPosition((table.getWidth() - img.getWidth())/2, table.getHeight() - img.getHeight()/2);
		table.addActor(img);

		Image close = new Image(LoadHomeAssets.close);
		close.setName("3");
		close.addListener(closelistener);
		// Placed so that it straddles the frame's top-right corner.
		close.setPosition(table.getWidth() - close.getWidth()/2, table.getHeight() - close.getHeight()/2);
		table.addActor(close);

		LinearGroup box = new LinearGroup(LinearGroup.HORIZONTAL);
		GoodsBox goodsBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
		goodsBox.setInfo(obj);
		goodsBox.setTouchable(Touchable.disabled);
		box.addActor(goodsBox);

		LinearGroup lg = new LinearGroup(LinearGroup.VERTICAL);
		lg.setMargin(10);
		FrameDivision nameFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "59");
		nameFrame.setSize(165, 40);

		// If `name` is missing, the JSONException is printed and the name frame is left empty.
		Label nameLabel = null;
		try {
			nameLabel = new Label(obj.getString("name"),SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(nameLabel != null)
			nameFrame.add(nameLabel);

		FrameDivision priceFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "59");
		priceFrame.setSize(165, 40);

		LinearGroup priceGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		Image priceCoin = new Image(SkinFactory.getSkinFactory().getDrawable("30"));
		try {
			// Example: {"buy_mcoin":"", "buy_hcoin":20} fails the non-empty test, so `type`
			// becomes 1, both labels read 20 and the coin icon is swapped.
			if(obj.has("buy_mcoin")&& !obj.getString("buy_mcoin").equals("") ){
				type = 0;
				// Unit price and total start equal because the quantity starts at 1.
				jiage = new Label(obj.getInt("buy_mcoin")+"", SkinFactory.getSkinFactory().getSkin(),"blue-gray");
				zjiage = new Label(obj.getInt("buy_mcoin")+"", SkinFactory.getSkinFactory().getSkin(),"blue-gray");
			}else{
				type = 1;
				jiage = new Label(obj.getInt("buy_hcoin") + "",SkinFactory.getSkinFactory().getSkin(), "blue-gray");
				zjiage = new Label(obj.getInt("buy_hcoin")+"", SkinFactory.getSkinFactory().getSkin(),"blue-gray");
				priceCoin.setDrawable(SkinFactory.getSkinFactory().getDrawable("29"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jiage.setWidth(100);
		jiage.setAlignment(Align.center);
		zjiage.setWidth(150);
		zjiage.setAlignment(Align.center);
		priceGroup.addActor(priceCoin);
		priceGroup.addActor(jiage);

		priceFrame.add(priceGroup);

		lg.addActor(nameFrame);
		lg.addActor(priceFrame);

		box.addActor(lg);

		box.setPosition((table.getWidth() - box.getWidth())/2, table.getHeight() - box.getHeight() - 30);
		table.addActor(box);

		LinearGroup buyGroup = new LinearGroup(LinearGroup.VERTICAL);
		buyGroup.setMargin(15);
		Label number = new Label("购买数量", SkinFactory.getSkinFactory().getSkin(),"green");
		LinearGroup numGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		numGroup.setMargin(15);
		Image jia = new Image(LoadHomeAssets.jia);
		jia.setOrigin(jia.getWidth()/2, jia.getHeight()/2);
		jia.setName("4");
		jia.addListener(listener);
		Image jian = new Image(LoadHomeAssets.jian);
		jian.setOrigin(jian.getWidth()/2, jian.getHeight()/2);
		jian.setName("5");
		jian.addListener(listener);

		FrameDivision numFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "59");
		numFrame.setSize(165, 40);
		// This label's text is the only record of the quantity; `jia`, `jian`, `onClick` and
		// `getNum` all parse it.
		num = new Label("1",SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		num.setWidth(150);
		num.setAlignment(Align.center);
		numFrame.add(num);

		numGroup.addActor(jian);
		numGroup.addActor(numFrame);
		numGroup.addActor(jia);

		Label all = new Label("总价格",SkinFactory.getSkinFactory().getSkin(),"green");

		LinearGroup totalGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		Image totalCoin;
		if(type == 0){
			totalCoin = new Image(SkinFactory.getSkinFactory().getDrawable("30"));
		}else{
			totalCoin = new Image(SkinFactory.getSkinFactory().getDrawable("29"));
		}


		FrameDivision totalFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "59");
		totalFrame.setSize(165, 40);
		totalFrame.add(zjiage);
		totalGroup.addActor(totalCoin);
		totalGroup.addActor(totalFrame);

		totalGroup.addActor(new Label("      ",SkinFactory.getSkinFactory().getSkin()));

		LinearGroup buttonsGroup =  new LinearGroup(LinearGroup.HORIZONTAL);
		buttonsGroup.setMargin(60);
		TextButton quedingButton = Tools.createTextButton("确定", SkinFactory.getSkinFactory().getSkin());
		// `onClick` parses each name as an integer, so every actor using `listener` needs a
		// numeric name.
		quedingButton.setName("0");
		quedingButton.addListener(listener);
		TextButton quxiao = Tools.createTextButton("取消", SkinFactory.getSkinFactory().getSkin());
		quxiao.setName("1");
		quxiao.addListener(listener);
		buttonsGroup.addActor(quedingButton);
		buttonsGroup.addActor(quxiao);

		buyGroup.addActor(number);
		buyGroup.addActor(numGroup);
		buyGroup.addActor(all);
		buyGroup.addActor(totalGroup);
		buyGroup.addActor(buttonsGroup);
		buyGroup.setPosition((table.getWidth() - buyGroup.getWidth())/2, 10);
		table.addActor(buyGroup);
	}

	/**
	 * Shared by the buttons and the +/- images; images grow to 1.2 while pressed, around the
	 * centre origins set on them in `build`.
	 */
	SingleClickListener listener = new SingleClickListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			Actor actor = event.getListenerActor();
			if(actor instanceof Image){
				actor.setScale(1.2f);
			}
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			Actor actor = event.getListenerActor();
			if(actor instanceof Image){
				actor.setScale(1f);
			}
		}

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// The switch dispatches on the pressed actor's name: 0 confirm, 1 cancel, 4 increment,
			// 5 decrement.
			int i = Integer.valueOf(event.getListenerActor().getName());
			switch (i) {
			case 0: //确定
				if(queding!=null){
					queding.onClick(event, x, y);
				}
				break;
			case 1: //取消
				hide();
				break;
			case 4://++
				// Caps the quantity at 99; a press while it shows 99 is ignored without a toast.
				if(Integer.valueOf(num.getText().toString())<99)
					jia();
				break;
			case 5://--
				// Keeps the quantity at least 1, so `jian` never goes to zero.
				if(Integer.valueOf(num.getText().toString())>1)
					jian();
				break;
			default:
				break;
			}

		}
	};

	SingleClickListener closelistener = new SingleClickListener(true) {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			hide();
		}
	};

	/**
	 * Before incrementing, checks unit price × (quantity + 1) against the balance of the chosen
	 * currency. Example: price 30, quantity 3, balance 100 gives 120 > 100, so an "insufficient
	 * funds" toast appears and the quantity stays 3. With a balance of 120 the quantity becomes 4
	 * and the total is recomputed as 30 × 4 = 120.
	 */
	private void jia(){
		if(type == 0){
			if(Integer.valueOf(jiage.getText().toString())*(Integer.valueOf(num.getText().toString())+1)
					<= Singleton.getIntance().getUserData().getMcoin()){
				num.setText((Integer.valueOf(num.getText().toString())+1)+"");
				zjiage.setText(Integer.valueOf(jiage.getText().toString())*Integer.valueOf(num.getText().toString())+"");
			}else{
				GameManager.getIntance().showToast("金额不足!");
			}
		}else{
			if(Integer.valueOf(jiage.getText().toString())*(Integer.valueOf(num.getText().toString())+1)
					<= Singleton.getIntance().getUserData().getHcoin()){
				num.setText((Integer.valueOf(num.getText().toString())+1)+"");
				zjiage.setText(Integer.valueOf(jiage.getText().toString())*Integer.valueOf(num.getText().toString())+"");
			}else{
				GameManager.getIntance().showToast("金额不足!");
			}
		}
	}

	/**
	 * No balance check is needed when decreasing; `onClick` only calls this while the quantity is
	 * above 1.
	 */
	private void jian(){
		num.setText((Integer.valueOf(num.getText().toString())-1)+"");
		zjiage.setText(Integer.valueOf(jiage.getText().toString())*Integer.valueOf(num.getText().toString())+"");
	}

	/**
	 * Returns the quantity as currently displayed, from 1 to 99.
	 */
	public int getNum(){
		return Integer.valueOf(num.getText().toString());
	}

	public void setQueding(SingleClickListener queding) {
		this.queding = queding;
	}

}
