/*
 * Builds one selectable row per HeroData. getView wraps a checkable GoodsBox, holding the hero's
 * icon, and a vertical name and status column in a 200×93 Table. Every box joins the shared
 * buttonGroup. One click listener, shared by all rows, finds the row's box by the name "goods" and
 * checks it, so a tap anywhere on the row selects that hero.
 */
package org.evdevel.cqzgz.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**
 * 武将的适配器
 *
 */
public class UserAdapter extends Adapter<HeroData> {

    /**
     * Every getView call adds another box here. With ButtonGroup's default limit of one checked
     * button, checking a box unchecks the one checked before it.
     */
    public ButtonGroup buttonGroup = new ButtonGroup();

    SkinFactory skinFactory = SkinFactory.getSkinFactory();

    SingleClickListener singleClickListener = new SingleClickListener() {
        @Override
        public void onClick(InputEvent event, float x, float y) {
            // The cast holds because this listener is attached only to the Tables built in
            // getView. getListenerActor returns that row, not the child that was hit.
            Table table = (Table) event.getListenerActor();
            GoodsBox box = (GoodsBox) table.findActor("goods");
            if (!box.isChecked())
                box.setChecked(true);
        }
    };

    @Override
    public Actor getView(int i) {
        final HeroData hero = items.get(i);

        final Table table = new Table();
        table.setSize(200, 93);

        GoodsBox heroBox = new GoodsBox(skinFactory.getSkin());

        // 显示物品图标
        String picid = "" + (hero.getRole() + 228);
        // The drawable name is the role plus 228, as text; for example, role 3 gives "231".
        Image img_pic = new Image(SkinFactory.getSkinFactory().getDrawable(
                picid));
        heroBox.add(img_pic);
        buttonGroup.add(heroBox);
        // The listener's findActor lookup depends on this exact name.
        heroBox.setName("goods");
        // 建议一个纵向的组
        LinearGroup infoGroup = new LinearGroup(LinearGroup.VERTICAL);
        infoGroup.setMargin(10);
        infoGroup.setGravity(LinearGroup.CENTER);
        infoGroup.setName("ver");

        // 名字
        Label label_name = new Label(hero.getName(), skinFactory.getSkin(), "blue-gray");
        Label label_isFight = new Label("(已出战)", skinFactory.getSkin());
        label_isFight.setName("isChuZhan");
        label_name.setWidth(80);
        infoGroup.addActor(label_name);
        infoGroup.addActor(label_isFight);

        LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
        linearGroup.setName("hor");
        linearGroup.setMargin(20);
        linearGroup.addActor(heroBox);
        linearGroup.addActor(infoGroup);

        // Centers the row by offsetting it half the spare space, so a group 160 wide sits at x =
        // (200 − 160) / 2 = 20.
        linearGroup.setPosition((table.getWidth() - linearGroup.getWidth()) / 2, (table.getHeight() - linearGroup.getHeight()) / 2);
        table.addActor(linearGroup);

        table.setTouchable(Touchable.enabled);
        table.addListener(singleClickListener);

        // The "(已出战)" label shows only for a pos above 0; zero or negative hides it.
        if (hero.getPos() > 0)
            label_isFight.setVisible(true);
        else
            label_isFight.setVisible(false);

        return table;
    }
}
