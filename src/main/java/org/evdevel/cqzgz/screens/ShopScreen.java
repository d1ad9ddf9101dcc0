/*
 * Builds a shop screen with five category tabs, a grid of items on the left, and a detail and coin
 * panel on the right. loadData fetches each category through bridgeListener.getJson, or reuses the
 * arrays cached in cqzgTools, and setType fills the adapter on the render thread. Selecting a tab
 * or a grid cell goes through setInfo, which stores the chosen row in currObj; the shared buy
 * listener later reads currObj. Item type 10 is bought through bridgeListener.buyItem, and every
 * other type through Shop.buyItem with this screen as callback. The coin labels are static, so
 * result handlers and the static update() can refresh them.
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
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.adapter.ShopAdapter;
import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.dialogs.ChongZhiDialog;
import org.evdevel.cqzgz.dialogs.ShopBuyDialog;
import org.evdevel.cqzgz.interfaces.Shop;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class ShopScreen extends UIScreen implements TitleBar.TitleBarListener,ListView.ListViewSelectedIndex,Shop.ShopInterface{
    /**
     * Created in right(); setInfo writes into them, so they must exist before any row is selected.
     */
    Label desc,dengji;
    /**
     * Static and shared by every ShopScreen instance, so update() and the result handlers reach
     * whichever labels right() built last; calling update() before right() has run throws
     * NullPointerException.
     */
    static Label hcoin,mcoin;
    /**
     * One array per tab, filled by loadData from the shared cqzgTools cache.
     */
    JSONArray wuqiArray,hufuArray,yifuArray,zuoqiArray,daojuArray;
    ListView shopListView; 
    ShopAdapter shopAdapter;
    /**
     * The row last passed to setInfo; the buy listener reads it, so it stays the first row of the
     * last shown tab until a cell is clicked.
     */
    JSONObject currObj;
    @Override
    protected void build() {
        super.build();
        TitleBar titleBar = new TitleBar();
        TitleBarItem wuqi = new TitleBarItem(new Label("武器",SkinFactory.getSkinFactory().getSkin(),"button"),SkinFactory.getSkinFactory().getSkin());
        TitleBarItem yifu = new TitleBarItem(new Label("衣服",SkinFactory.getSkinFactory().getSkin(),"button"),SkinFactory.getSkinFactory().getSkin());
        TitleBarItem hufu = new TitleBarItem(new Label("护符",SkinFactory.getSkinFactory().getSkin(),"button"),SkinFactory.getSkinFactory().getSkin());
        TitleBarItem zuoqi = new TitleBarItem(new Label("坐骑",SkinFactory.getSkinFactory().getSkin(),"button"),SkinFactory.getSkinFactory().getSkin());
        TitleBarItem daoju = new TitleBarItem(new Label("道具",SkinFactory.getSkinFactory().getSkin(),"button"),SkinFactory.getSkinFactory().getSkin());
        // Adding order fixes tab positions: weapons, clothes, charms, mounts, items;
        // changeTitleBarItem's switch assumes the same order.
        titleBar.addTitleBarItem(wuqi);titleBar.addTitleBarItem(yifu);titleBar.addTitleBarItem(hufu);
        titleBar.addTitleBarItem(zuoqi);titleBar.addTitleBarItem(daoju);
        titleBar.setPosition(30, 426);
        titleBar.setTitleBarListener(this);
        uiBackgroud.addActor(titleBar);
        
        
        // right() runs before left(), but both must finish before setType's posted runnable, which
        // touches desc, dengji, shopAdapter and shopListView.
        right();
        left();
    }
    /**
     * Shared by the "goumai" and "chongzhi" buttons and dispatched on the actor name; any other
     * name falls through with no effect.
     */
    SingleClickListener listener = new SingleClickListener() {
        
        @Override
        public void onClick(InputEvent event, float x, float y) {
            String str = event.getListenerActor().getName();
            if(str.equals("goumai")){
                try {
                    final String ccparam,consumeCode; 
                     // A currObj with no "type" or "code" throws JSONException, which the outer
                     // catch prints.
                     if(currObj.getInt("type")==10){
                      // pad the id to a three-digit consume code
                      int id  =Integer.parseInt(currObj.getString("code").substring(4))+4;
                      String id2 = id<10?"00":"0";
                      consumeCode = id2+id;
                      ccparam =id+"";
                      GameManager.getIntance().bridgeListener.buyItem(ccparam, consumeCode);
                  }else{
                      // Every type except 10 opens a quantity dialog, and the purchase happens
                      // only when its confirm button is pressed.
                      final ShopBuyDialog buy = new ShopBuyDialog(currObj);
                      buy.show(gameStage);
                      buy.setQueding(new SingleClickListener() {
                        
                        @Override
                        public void onClick(InputEvent event, float x, float y) {
                                // currObj is read when confirm is pressed, not when the dialog
                                // opened, so a selection change in between changes what is bought.
                                int a;
                                try {
                                    a = buy.getNum();
                                    // Price is unit price times quantity, paid in mcoin (flag 0)
                                    // when buy_mcoin is present and non-empty, otherwise in hcoin
                                    // (flag 1); e.g. buy_mcoin 200 and quantity 3 charge 600 with
                                    // flag 0.
                                    if(currObj.has("buy_mcoin")&&!currObj.getString("buy_mcoin").equals("")){
                                       Shop.buyItem(currObj.getString("code"), currObj.getInt("type"), currObj.getInt("buy_mcoin")*a, a, 0, ShopScreen.this);
                                    }else{
                                       Shop.buyItem(currObj.getString("code"), currObj.getInt("type"), currObj.getInt("buy_hcoin")*a, a, 1, ShopScreen.this);
                                    };
                                    // Hidden only after Shop.buyItem returns normally; a
                                    // JSONException leaves the dialog open.
                                    buy.hide();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                        }
                    });
                  }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               
            }else if(str.equals("chongzhi")){
                
            }
           
        }
    };
    private void left() {
        FrameDivision left = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
        // Left panel spans x 20 to 670; the right panel starts at 690.
        left.setSize(650,406);
        left.setPosition(20, 20);
        left.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1);
        uiBackgroud.addActor(left);
                
        shopListView = new ListView(645, 380);
        shopListView.setMargin(15, 25);
        shopAdapter = new ShopAdapter();
        shopListView.setAdapter(shopAdapter);
        shopListView.setListViewSelectedIndex(this);
        // Centres the list inside the frame: ((650-645)/2, (406-380)/2) = (2.5, 13).
        shopListView.setPosition((left.getWidth()-shopListView.getWidth())/2, (left.getHeight()-shopListView.getHeight())/2);
        left.addActor(shopListView);
    }
    private void right() {
        FrameDivision right = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
        right.setSize(250,406);
        right.setPosition(690, 20);
        right.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 0.7f);
        uiBackgroud.addActor(right);
        
        LinearGroup top = new LinearGroup(LinearGroup.HORIZONTAL);
        top.setMargin(15);
        Label tip = new Label("装备等级    ",SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
        tip.setFontScale(1.3f);
        dengji = new Label("LV.15",SkinFactory.getSkinFactory().getSkin(),"green");
        dengji.setFontScale(1.3f);
        top.addActor(tip);top.addActor(dengji);
        top.setPosition((right.getWidth()-top.getWidth())/2, 350);
        right.addActor(top);
        
        desc = new Label("可以提高门客的攻击力15点",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
        desc.setWidth(230);
        desc.setWrap(true);
        // In libgdx's Align bits, 10 is top (2) plus left (8), so wrapped text starts at the top
        // left.
        desc.setAlignment(10);
        desc.setPosition((right.getWidth()-desc.getWidth())/2, 310);
        right.addActor(desc);
        
        // Initial values come from the user data singleton at build time; later changes show only
        // when update(), buySuccess or a result handler rewrites them.
        mcoin = new Label(Singleton.getIntance().getUserData().getMcoin()+"",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
        mcoin.setWidth(140);
        mcoin.setAlignment(Align.center);
        
        hcoin = new Label( Singleton.getIntance().getUserData().getHcoin()+"",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
        hcoin.setWidth(140);
        hcoin.setAlignment(Align.center);
        
        LinearGroup mGroup = new LinearGroup(LinearGroup.VERTICAL);
        mGroup.setMargin(15);
        // mcoin is paired with the jinqian icon and hcoin with the yuanbao icon, per getHor's
        // flag.
        mGroup.addActor(getHor(false,mcoin));
        mGroup.addActor(getHor(true,hcoin));
        mGroup.setPosition((right.getWidth()-mGroup.getWidth())/2, 100);
        right.addActor(mGroup);
        
        LinearGroup bottom = new LinearGroup(LinearGroup.HORIZONTAL);
        bottom.setMargin(10);
        TextButton buyBtn = Tools.createTextButton("购买", SkinFactory.getSkinFactory().getSkin());
        buyBtn.setName("goumai");
        buyBtn.addListener(listener);
        TextButton chongzhiBtn = Tools.createTextButton("充值", SkinFactory.getSkinFactory().getSkin());
        chongzhiBtn.addListener(new SingleClickListener() {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                super.onClick(event, x, y);
                // The dialog's buyItem pads the item number to three digits the same way as the
                // buy path: item 3 gives "003", item 12 gives "012".
                new  ChongZhiDialog(){
                    @Override
                    public void buyItem(int item) {
                        super.buyItem(item);
                        String id2 = item<10?"00":"0";
                        String consumeCode = id2+item;
                        String ccparam = item+"";
                        GameManager.getIntance().bridgeListener.buyItem(ccparam, consumeCode);
                        // update() re-reads the stored balances right after buyItem returns, so it
                        // shows whatever the user data holds at that moment.
                        ShopScreen.update();
                    };
                }.show(gameStage);
            }
        });
        chongzhiBtn.setName("chongzhi");
        chongzhiBtn.addListener(listener);
        bottom.addActor(buyBtn);
        bottom.addActor(chongzhiBtn);
        bottom.setPosition((right.getWidth()-bottom.getWidth())/2, 15);
        right.addActor(bottom);
    }
    /**
     * Returns an icon next to a 150x40 framed box holding the given label; isYuanbao picks the
     * icon only, and the caller chooses which label goes inside.
     */
    private LinearGroup getHor(boolean isYuanbao, Label label){

        LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
        group.setMargin(20);
        Image image = null;
        if(isYuanbao){
            image = new Image(LoadPubAssets.yuanbao);
        }else{
            image = new Image(LoadPubAssets.jinqian);
        }
        FrameDivision fd = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"42");
        fd.setSize(150, 40);
        fd.add(label);
        group.addActor(image);
        group.addActor(fd);
        return group;
    }
    /**
     * Only json and its "desc" are used; index is ignored, and a missing "desc" leaves the
     * previous text with currObj already replaced.
     */
    private void setInfo(JSONObject json,int index){
        this.currObj = json;
        try {
             // Always shows "LV.1", whatever the row holds.
             dengji.setText("LV."+1);
            desc.setText(json.getString("desc"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    /**
     * Defers the refill to the render thread through Gdx.app.postRunnable, so the grid changes on
     * the next frame, not when this returns.
     */
    private void setType(final JSONArray array){
        Gdx.app.postRunnable(new Runnable() {
            
            @Override
            public void run() {
                try {
                    // An empty array leaves the grid empty and currObj unchanged; a null array
                    // throws NullPointerException inside the runnable.
                    shopAdapter.clear();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        shopAdapter.addItem(json);
                        // Selects the first row so the detail panel and currObj follow the newly
                        // shown tab.
                        if(i==0){
                            setInfo(json, i);
                        }
                    }
                    shopListView.clear();
                    // Rebinds the adapter with 2, then reapplies the skin's ScrollPaneStyle to the
                    // new grid's pane.
                    shopListView.setAdapter(shopAdapter, 2);
                    shopListView.getGridLayout().getPane().setStyle(SkinFactory.getSkinFactory().getSkin().get(ScrollPane.ScrollPaneStyle.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        
    }
    /**
     * Static so code holding no ShopScreen reference, such as the top-up dialog, can refresh the
     * balances.
     */
    public static void update(){
        hcoin.setText(Singleton.getIntance().getUserData().getHcoin()+"");
        mcoin.setText(Singleton.getIntance().getUserData().getMcoin()+"");
    }
    @Override
    public void changeTitleBarItem(Actor actor) {
        // The tab actor's name must parse as an integer; a non-numeric name throws
        // NumberFormatException, and values outside 0 to 4 do nothing.
        switch (Integer.valueOf(actor.getName())) {
        case 0:
            setType(wuqiArray);
            break;
        case 1:
            setType(yifuArray);
            break;
        case 2:
            setType(hufuArray);
            break;
        case 3:
            setType(zuoqiArray);
            break;
        case 4:
            setType(daojuArray);
            break;
        default:
            break;
        }
    }
    @Override
    public void click(int index) {
        // Grid clicks give an adapter position, which must match the order setType added the rows
        // in.
        setInfo(shopAdapter.getItem(index), index);
    }
    @Override
    protected void loadData() {
        // Each category is queried once and stored in cqzgTools, so later screens reuse the same
        // arrays until those static fields are cleared.
        if(cqzgTools.wuqiArray==null){
            wuqiArray = GameManager.getIntance().bridgeListener.getJson("select * from t_equipment where type=1");
            cqzgTools.wuqiArray=wuqiArray;
        }else{
            wuqiArray = cqzgTools.wuqiArray;
        }
        if(cqzgTools.yifuArray==null){
            yifuArray = GameManager.getIntance().bridgeListener.getJson("select * from t_equipment where type=2");
            cqzgTools.yifuArray=yifuArray;
        }else{
            yifuArray = cqzgTools.yifuArray;
        }
        if(cqzgTools.hufuArray==null){
            hufuArray = GameManager.getIntance().bridgeListener.getJson("select * from t_equipment where type=3");
            cqzgTools.hufuArray=hufuArray;
        }else{
            hufuArray = cqzgTools.hufuArray;
        }
        if(cqzgTools.zuoqiArray==null){
            zuoqiArray = GameManager.getIntance().bridgeListener.getJson("select * from t_equipment where type=4");
            cqzgTools.zuoqiArray=zuoqiArray;
        }else{
            zuoqiArray = cqzgTools.zuoqiArray;
        }
        if(cqzgTools.daojuArray==null){
            // The last tab takes every type from 5 up except 6 and 7.
            daojuArray = GameManager.getIntance().bridgeListener.getJson("select * from t_equipment where type>=5 and type !=6 and type!=7");
            cqzgTools.daojuArray=daojuArray;
        }else{
            daojuArray = cqzgTools.daojuArray;
        }
        // The weapons tab is filled first, matching the first tab item.
        setType(wuqiArray);
    }
    @Override
    public void buySuccess(JSONArray json) {
        mcoin.setText(Singleton.getIntance().getUserData().getMcoin()+"");
        hcoin.setText(Singleton.getIntance().getUserData().getHcoin()+"");
        System.out.println(json);
        // Bought rows are merged into bagMap by "id", replacing any entry with the same id; when
        // bagMap is null nothing is merged. A row without "id" stops the loop at that row.
        if(cqzgTools.bagMap!=null){
            try {
                for (int i = 0; i < json.size(); i++) {
                    JSONObject json2 = json.getJSONObject(i);
                    cqzgTools.bagMap.put(json2.getInt("id"), json2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       
    }
    @Request("buyresult")
    public void buypropsbygoldresult(@Param("code")Integer code,@Param("goods_id")Integer id){
        // On success, goods 1, 2 and 3 add 10, 22 and 48 hcoin, goods 4 adds 100000 mcoin, and 5
        // to 9 or any other id change nothing; each branch stores the balance before redrawing its
        // label.
        if(code==0){
            if(id==1){
                Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin()+10);
                hcoin.setText(Singleton.getIntance().getUserData().getHcoin()+"");
            }else if(id==2){
                Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin()+22);
                hcoin.setText(Singleton.getIntance().getUserData().getHcoin()+"");
            }else if(id==3){
                Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin()+48);
                hcoin.setText(Singleton.getIntance().getUserData().getHcoin()+"");
            }else if(id==4){
                Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()+100000);
                mcoin.setText(Singleton.getIntance().getUserData().getMcoin()+"");
            }else if(id==5){
                
            }else if(id==6){
                
            }else if(id==7){
                
            }else if(id==8){
                
            }else if(id==9){
                
            }
        }else{
            // Any non-zero code only shows a toast and changes no balance.
            GameManager.getIntance().showToast("充值失败");
        }
    }
    @Request("requestSMS")
    public void requestSMS(@Param("code")Integer code,@Param("consumeCode")String consume,@Param("ccparam")String cc){
        if(code==0){
            System.err.println("可以申请购买");
            GameManager.getIntance().showToast("可以申请购买");
            // Passes characters 9 to 11 of the consume code on as a three-character code, so
            // consume must be at least 12 characters long or substring throws.
            GameManager.getIntance().bridgeListener.buyItem(cc, consume.substring(9, 12));
        }else{
            GameManager.getIntance().showToast("请重新尝试");
        }
    }
    
    @Override
    public Object setTitle() {
        return "商店";
    }
}
