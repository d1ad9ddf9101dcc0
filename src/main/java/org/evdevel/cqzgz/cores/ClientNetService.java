/*
 * Wraps the base network client so that each request can show a 15-second progress indicator and
 * so that server pushes are dispatched by their "do" field. A send marked as new records its url
 * in waitUrl, and when a message whose "do" equals that url arrives, messageReceived hides the
 * indicator. The same handler reacts to the "offline", "taxupdate", "mcoinpre" and "timeout"
 * pushes with dialogs or toasts and by refreshing timer items kept by GameManager. Blocking post
 * calls wrap the base post with the same progress display.
 */
package org.evdevel.cqzgz.cores;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.io.InputStream;

import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.dialogs.MessageDialog;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.entity.ZhaoMu;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;
import org.evdevel.net.IoSession;

public class ClientNetService extends Client implements TimerInterface{
	/**
	 * Url of the latest request sent with isNew true; only one is held, so a newer send replaces
	 * it and a reply to the older request no longer hides the progress.
	 */
	private String waitUrl;

	public ClientNetService(ClientListener listener, InputStream stream,
			String databaseUrl) {
		super(listener, stream, databaseUrl);
		// Sets the base client's timer-out to 15000, the same value passed to showProgress in send
		// and post.
		setTimerout(15000);
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		System.out.println("client rec:"+message.toString());
		super.messageReceived(session, message);
		// The base handler runs first; the text is then parsed as JSON and its "do" string decides
		// which of the branches below apply.
		JSONObject res = new JSONObject(message.toString());
		String _do = res.getString("do");
		if(_do.equals(waitUrl)){
			Game.getIntance().hiddenProgress();
		}
		// An "offline" push ends the session: the dialog's confirm clears the cached bag map and
		// goes back to the first screen; the remaining pushes are checked one by one in the else
		// branch.
		if(_do.equals("offline")){
			MessageDialog makemessage = MessageDialog.make("确定", null, "你已在别处登录，请切换账号!");
			makemessage.show(GameManager.getGameManager().getScreen().getStage(Screen.GAMESTAGE));
			makemessage.setLeftClickListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					cqzgTools.bagMap = null;
					GameManager.getGameManager().initFirstScreen();

				}
			});
		}else{
			if(_do.equals("taxupdate")){
				// Each tax-related item is looked up by key in GameManager's timer-listener map
				// and refreshed only if it has already been merged there.
				TheTax thetax = GameManager.getGameManager().getItem("thetax",TheTax.class);
				if(thetax!=null)
					thetax.fixedupdate();
				ForcedTheTax urgenttax = GameManager.getGameManager().getItem("forcedthetax", ForcedTheTax.class);
				if(urgenttax!=null)
					urgenttax.fixedupdate();
				ZhaoMu zhaomu = GameManager.getGameManager().getItem("zhaomu", ZhaoMu.class);
				if(zhaomu!=null)
					zhaomu.fixedupdate();
				Toast.makeText(Game.getIntance().upperStage, "税收系统已更新！~").show();
			}
			if(_do.equals("mcoinpre")){
				JSONObject param = res.getJSONObject("param");
				UserData userData = Singleton.getIntance().getUserData();
				// Adds the pushed amount to the stored coins, e.g. 120 held plus param mcoin 30
				// stores 150; the city key is "city" plus param id, such as "city7".
				userData.update("mcoin",userData.getMcoin()+param.getInt("mcoin"));
				City c = GameManager.getGameManager().getItem("city"+param.getInt("id"), City.class);
				String str = "您占领的"+c.getCityName()+"为您生产了"+c.getCityOutputPre()+"铜钱";
				Toast.makeText(Game.getIntance().upperStage,str).show();
			}
			if(_do.equals("timeout")){
				Toast.makeText(Game.getIntance().upperStage,res.toString()).show();
			}
		}
	}

	public boolean send(String url,Object param,boolean isNew) {
		// Only new requests show the progress indicator and become the awaited url; send(url,
		// param, false) goes straight to the base send.
		if(isNew){
			Game.getIntance().showProgress(15000,this);
			waitUrl = url;
		}
		return super.send(url, param);
	}
	
	public boolean send(String url) {
		// Uses an empty JSON object as the parameter and goes through send(url, param), so it
		// counts as a new request.
		return send(url, new JSONObject());
	}

	@Override
	public boolean send(String url, Object param) {
		// Routes every plain two-argument send through the new-request path, so it shows progress
		// and sets waitUrl.
		return send(url, param, true);
	}

	@Override
	public void onTimerout() {
		
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public Object post(String url,Object param) throws TimeroutException {
		// Progress is shown before the blocking base post and hidden after it returns; if post
		// throws TimeroutException the hide line is skipped and the exception propagates.
		Game.getIntance().showProgress(15000,this);
		Object obj = super.post(url, param);
		Game.getIntance().hiddenProgress();	
		return obj;
	}
	
	
}
