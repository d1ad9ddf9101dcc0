package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.assets.LoadObjectAssets;
import com.evdevel.gdx.core.editor.Animation;
import com.evdevel.gdx.core.editor.Animations;
import com.evdevel.gdx.core.editor.Bone;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.CheckedDivision.CheckedDivisionStyle;
import com.evdevel.gdx.core.ui.FrameDivision.FrameDivisionStyle;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.Progress.ProgressStyle;
import com.evdevel.gdx.core.ui.TextImageButton.TextImageButtonStyle;
import com.evdevel.gdx.utils.SkinFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.Charset;
import java.util.Map;

import org.evdevel.cqzgz.assets.LoadHomeAssets;
import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Singleton;
import org.junit.Test;

/**
 * Job 13: every screen finds its art, fonts, sounds, styles and data. Each file that the loaders
 * queue is read from the packaged assets with libgdx's readers that need no GPU; an atlas becomes a
 * Skin of texture-less regions registered in the SkinFactory under its path, as
 * LoadObjectAssets.getTextures does, and the names the screens look up are fetched from there.
 */
public class AssetsTest extends GameTest {
	/** Looked up while the menu's atlases are loaded (menu screen, login, registration, roles). */
	static final String MENU = "11 126 127 139 141 142 143 144 145 146 147 188 menubackgroud";
	/** Looked up on the home screen and the screens and dialogs opened from it. */
	static final String HOME = "11 13 14 17 21 22 23 24 29 30 32 33 34 35 36 55 57 58 61 63 64 65 66 72 73 74 75 76 77 "
			+ "78 79 80 86 87 88 89 90 91 92 94 95 96 98 99 bg 101 103 104 105 106 107 108 109 110 111 112 113 114 115 119 "
			+ "121 122 123 124 125 149 150 151 152 153 154 155 156 157 159 160 162 163 164 165 166 167 168 175 176 182 "
			+ "183 184 185 186 220 221 222 223 224 225 226 227 243 273 364 m02 map n02 sel sm1 sm2 sm3 sm4 sm5 sm6 sm7 "
			+ "2456 2457 2458 2459 city dv80 dv81 dv82 guanfu leitai jiuguan tiejiangpu linbingchang";
	/** Looked up in battle: the battle screen, its dialogs, roles and skill names (fjnNN). */
	static final String FIGHT = "11 30 61 119 237 238 239 240 241 242 723 zb61 zb71 game-menu y1 y2 y3 z1 z2 z3 z4 z5 "
			+ "j1 j2 j3 fjn01 fjn02 fjn03 fjn04 fjn05 fjn06 fjn07 fjn08 fjn09 fjn10 fjn11 fjn12 fjn13 fjn14 fjn15 "
			+ "fjn16 fjn17 fjn18 fjn19 fjn20 fjn21 fjn22 fjn23 fjn24 ui-left-m01 ui-left-m02 ui-left-m03 ui-left-m04 "
			+ "ui-left-m05 ui-left-m06 ui-right-m01 ui-right-m02 ui-right-m03 ui-right-m04 ui-right-m05 ui-right-m06";
	/**
	 * Looked up everywhere: toasts, goods boxes, settings, portraits m0N and heads 228+N, and the
	 * codes of items (t_equipment), skills (t_skill) and troops (Datas.bingzhongkey).
	 */
	static final String SHARED = "11 16 24 29 30 87 117 118 120 129 130 228 229 230 231 232 233 999 m01 m02 m03 m04 "
			+ "m05 m06 jn01 jn02 jn03 jn04 jn05 jn06 jn07 jn08 jn09 jn10 jn11 jn12 jn13 jn14 jn15 jn16 jn17 jn18 jn19 "
			+ "jn20 jn21 jn22 jn23 jn24 zb11 zb21 zb31 zb41 zb51 zb61 zb71 zb81 zb82 zb83 zb84 zb85 zb86 zb87 zb88 zb91 "
			+ "zb100 zb101 zb102 zb103 huqi qibing gongbing chebing dunbing qiangbing chuibing jianbing";
	static final Object[] STYLES = { BitmapFont.class, "default-font default-title default-button button-red",
			LabelStyle.class, "default black blue-gray brown button button-red dati divsion1 green red title yellow "
					+ "yellow-gray jiaxue jianxue",
			TextButtonStyle.class, "default moregame yellow yellow2 yellow3 yellow4 yellow5",
			ImageButtonStyle.class, "close jiantou jiantou2 startgame", WindowStyle.class, "black nobackgroud",
			TextFieldStyle.class, "default", ScrollPaneStyle.class, "default",
			FrameDivisionStyle.class, "116 131 165 170 42 48 51 55 59 83 brown darkblue dati default dialog down "
					+ "green mood red select up",
			CheckedDivisionStyle.class, "default shop square task", ProgressStyle.class, "hp ui-left ui-right",
			"com.evdevel.gdx.core.ui.TitleBarItem$TitleBarItemStyle", "default vertical",
			TextImageButtonStyle.class, "default" };

	final SkinFactory factory = SkinFactory.getSkinFactory();

	@Test
	public void everyScreenFindsWhatItLoads() throws Exception {
		Map<String, Class<?>> pub = load(Constant.PUB), menu = load(Constant.MENU);
		Skin skin = factory.getSkin();
		for (int i = 0; i < STYLES.length; i += 2) {
			Class<?> type = STYLES[i] instanceof Class ? (Class<?>) STYLES[i] : Class.forName((String) STYLES[i]);
			for (String name : ((String) STYLES[i + 1]).split(" "))
				assertNotNull(type + " " + name, skin.get(name, type));
		}
		// Toast and SetDialog ask the skin itself.
		assertNotNull(skin.getPatch("16"));
		assertNotNull(skin.getDrawable("130"));
		lookUp(MENU + " " + SHARED);
		loadTextures(Constant.PUB);
		assertNotNull(LoadPubAssets.jinqian);
		assertNotNull(LoadPubAssets.yuanbao);
		assertNotNull(LoadPubAssets.yinyue);
		assertNotNull(LoadPubAssets.yinxiao);

		unload(menu);
		Map<String, Class<?>> home = load(Constant.HOME);
		lookUp(HOME + " " + SHARED);
		loadTextures(Constant.HOME);
		for (Object[] images : new Object[][] { LoadHomeAssets.pinjie, LoadHomeAssets.facilities,
				LoadHomeAssets.homeButtomImage, LoadHomeAssets.homeJiangliImage, LoadHomeAssets.zhenxingButtom,
				LoadHomeAssets.zhenxingFont })
			for (int i = images[0] == null ? 1 : 0; i < images.length; i++)
				assertNotNull(images[i]);
		for (Object image : new Object[] { LoadHomeAssets.yao, LoadHomeAssets.jia, LoadHomeAssets.jian,
				LoadHomeAssets.feng, LoadHomeAssets.chat, LoadHomeAssets.baijia, LoadHomeAssets.chongzhi,
				LoadHomeAssets.chengchi, LoadHomeAssets.close })
			assertNotNull(image);

		// The battle maps: "b0"+1..7 (PkFightScreen) and t_checkpoint's sm1..sm7 (ZhengZhanDialog).
		unload(home);
		for (int map = 1; map <= 7; map++) {
			Singleton.getIntance().map = "b0" + map;
			Map<String, Class<?>> fight = load(Constant.FIGHT);
			lookUp(FIGHT + " " + SHARED);
			if (map < 7)
				unload(fight);
		}
		// The animations of the roles and effects, each in the atlas of its name.
		Singleton.getIntance().initAnimations();
		assertEquals(35, Singleton.getIntance().animMap.size());
		for (Map.Entry<String, Animations> e : Singleton.getIntance().animMap.entrySet()) {
			boolean role = Gdx.files.internal("roles/" + e.getKey() + ".json").exists();
			Skin atlas = factory.getSkin((role ? "roles/" : "effects/") + e.getKey() + ".pack");
			Map<String, Animation> animations = field(Animations.class, "animationMap", e.getValue());
			for (Enum<?> action : role ? Role.Stated.values() : new Enum<?>[] { Role.Stated.NORMAL })
				assertTrue(e.getKey() + " " + action, animations.get(action.name()).frameSize > 5);
			Map<String, Bone> bones = field(Animations.class, "bonesMap", e.getValue());
			assertTrue(e.getKey(), bones.size() > 0);
			for (Bone bone : bones.values())
				for (String image : bone.displayData.image_names)
					assertNotNull(e.getKey() + " " + image, atlas.getRegion(image));
		}

		// What the program loads outside the loaders.
		TextureAtlasData loading = atlas("loading.pack");
		for (String name : "bg 217 218 219".split(" "))
			assertTrue(name, has(loading, name));
		font(Gdx.files.internal("arial-15.fnt"));
		font(Gdx.files.internal("skin/tip.fnt"));
		png(Gdx.files.internal("transition.png"));
		png(Gdx.files.internal("wait.png"));
		for (String name : new String[] { "magic", "arrow" }) {
			ParticleEffect effect = new ParticleEffect();
			effect.loadEmitters(Gdx.files.internal("particle/" + name + ".p"));
			for (ParticleEmitter emitter : effect.getEmitters())
				png(Gdx.files.internal("particle/").child(emitter.getImagePath()));
		}
		String help = Charset.forName("GBK").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
				.decode(ByteBuffer.wrap(bytes(Gdx.files.internal("help.txt"), 4096))).toString();
		assertTrue(help, help.contains("帮助"));
	}

	/** The widgets the screens build, followed without a stage (which needs GL): press feedback, list view. */
	@Test
	public void widgetsFollowTheirInput() {
		// A press with a button the listener declines, a right click, leaves a close button's size.
		Actor close = new Actor();
		close.setSize(40, 40);
		close.addListener(new SingleClickListener(true));
		InputEvent press = new InputEvent();
		press.setType(InputEvent.Type.touchDown);
		press.setButton(Input.Buttons.RIGHT);
		close.fire(press);
		assertEquals(1f, close.getScaleX(), 0);

		// A list view given a new adapter shows only its grid; clicks and removals follow the items.
		final int[] clicked = { -1 };
		ListView list = new ListView(300, 200);
		list.setListViewSelectedIndex(new ListView.ListViewSelectedIndex() {
			@Override
			public void click(int index) {
				clicked[0] = index;
			}
		});
		list.setAdapter(letters("a b"));
		Adapter<String> adapter = letters("a b c d");
		list.setAdapter(adapter);
		assertEquals(1, list.getChildren().size);
		adapter.removeItem(0);
		InputEvent click = new InputEvent();
		click.setListenerActor(list.getGridLayout().getItems().get(1));
		for (EventListener listener : click.getListenerActor().getListeners())
			((ClickListener) listener).clicked(click, 0, 0);
		assertEquals(1, clicked[0]);
		adapter.clear();
		assertEquals(0, list.getGridLayout().getItems().size);
	}

	private static Adapter<String> letters(String items) {
		Adapter<String> adapter = new Adapter<String>() {
			@Override
			public Actor getView(int position) {
				Actor actor = new Actor();
				actor.setSize(50, 20);
				return actor;
			}
		};
		for (String item : items.split(" "))
			adapter.addItem(item);
		return adapter;
	}

	/** Reads every file that the loader queues and registers each atlas and skin as getTextures does. */
	private Map<String, Class<?>> load(String loaderClass) throws Exception {
		LoadObjectAssets loader = LoadObjectAssets.create(loaderClass, null);
		loader.buildAssets();
		Map<String, Class<?>> files = field(LoadObjectAssets.class, "assetMaping", loader);
		assertTrue(loaderClass, files.size() > 0);
		for (Map.Entry<String, Class<?>> e : files.entrySet()) {
			FileHandle file = Gdx.files.internal(e.getKey());
			assertTrue(e.getKey(), file.exists());
			if (e.getValue() == TextureAtlas.class) {
				factory.putSkin(e.getKey(), regions(new Skin(), atlas(e.getKey())));
			} else if (e.getValue() == Skin.class) {
				// SkinLoader loads the skin with the atlas of the same name.
				String atlas = file.pathWithoutExtension() + ".atlas";
				Skin skin = new TexturelessSkin();
				regions(skin, atlas(atlas)).load(file);
				factory.putSkin(e.getKey(), skin);
			} else {
				assertTrue(e.getValue() == Music.class || e.getValue() == Sound.class);
				byte[] ogg = bytes(file, 35);
				assertEquals(e.getKey(), "OggS", new String(ogg, 0, 4, "ISO-8859-1"));
				assertEquals(e.getKey(), "\u0001vorbis", new String(ogg, 28, 7, "ISO-8859-1"));
			}
		}
		return files;
	}

	private void unload(Map<String, Class<?>> files) {
		for (String path : files.keySet())
			factory.removeSkin(path);
	}

	private void loadTextures(String loaderClass) throws Exception {
		LoadObjectAssets loader = LoadObjectAssets.create(loaderClass, null);
		Method method = LoadObjectAssets.class.getDeclaredMethod("loadTextures");
		method.setAccessible(true);
		method.invoke(loader);
	}

	private void lookUp(String names) {
		for (String name : names.split(" "))
			assertNotNull(name, factory.getDrawable(name));
	}

	/** The atlas's data, each page a PNG file that holds its regions. */
	private TextureAtlasData atlas(String path) {
		FileHandle file = Gdx.files.internal(path);
		assertTrue(path, file.exists());
		TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
		for (TextureAtlasData.Region region : data.getRegions()) {
			int[] size = png(region.page.textureFile);
			assertTrue(path + " " + region.name, region.left + region.width <= size[0]
					&& region.top + region.height <= size[1]);
		}
		return data;
	}

	private static boolean has(TextureAtlasData data, String name) {
		for (TextureAtlasData.Region region : data.getRegions())
			if (region.name.equals(name))
				return true;
		return false;
	}

	/** Regions without textures: Skin finds, wraps and sizes them as it does the atlas's. */
	private static Skin regions(Skin skin, TextureAtlasData data) {
		for (TextureAtlasData.Region region : data.getRegions())
			skin.add(region.name, new TextureRegion(), TextureRegion.class);
		return skin;
	}

	private static int[] png(FileHandle file) {
		assertTrue(file.path(), file.exists());
		ByteBuffer head = ByteBuffer.wrap(bytes(file, 24));
		assertEquals(file.path(), 0x89504e47, head.getInt());
		return new int[] { head.getInt(16), head.getInt(20) };
	}

	/** The file's first bytes, at most max (FileHandle.readBytes asks Robolectric for the length). */
	private static byte[] bytes(FileHandle file, int max) {
		InputStream in = file.read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; out.size() < max && (b = in.read()) != -1;)
				out.write(b);
			return out.toByteArray();
		} catch (IOException e) {
			throw new AssertionError(e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	private static void font(FileHandle file) {
		BitmapFontData data = new BitmapFontData(file, false);
		for (String page : data.getImagePaths())
			png(Gdx.files.internal(page));
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Class<?> type, String name, Object object) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(object);
	}

	/** Reads the skin's fonts as data; the fonts it holds have no glyphs and no texture. */
	static class TexturelessSkin extends Skin {
		@Override
		protected Json getJsonLoader(final FileHandle skinFile) {
			Json json = super.getJsonLoader(skinFile);
			json.setSerializer(BitmapFont.class, new Json.ReadOnlySerializer<BitmapFont>() {
				@Override
				public BitmapFont read(Json json, JsonValue jsonData, @SuppressWarnings("rawtypes") Class type) {
					FileHandle file = skinFile.parent().child(json.readValue("file", String.class, jsonData));
					if (!file.exists())
						file = Gdx.files.internal(json.readValue("file", String.class, jsonData));
					font(file);
					return new BitmapFont(new BitmapFontData(), new TextureRegion(), false);
				}
			});
			return json;
		}
	}
}
