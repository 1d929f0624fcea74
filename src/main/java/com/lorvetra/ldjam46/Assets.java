/*
 * Holds every texture, font, sound and the music the game draws or plays, plus static player
 * settings that other code reads directly. Textures are loaded in two steps: loadTextures queues
 * them on the AssetManager, and setTextures, called once the manager has finished loading them,
 * fetches each one, sets its filter and wraps it in a TextureRegion. loadTextures also builds the
 * fonts, sounds and music at once and overwrites the static settings with saved values. Particle
 * sprites are cut from a caller's region the first time each particle type is asked for and are
 * cached per type after that.
 */
package com.lorvetra.ldjam46;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.lorvetra.ldjam46.components.ParticlesSpawnInfo;
import com.lorvetra.ldjam46.utils.Constants;
import com.lorvetra.ldjam46.utils.FileUtils;
import com.lorvetra.ldjam46.utils.ShipSkin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Assets {
	public AssetManager manager;
	
	/**
	 * Null until loadTextures creates it, so loadTexture must not be called before that point.
	 */
	private TextureLoader.TextureParameter textureParameter;

	// Textures
	public Texture bee;
	public TextureRegion beeRegion;

	public Texture beeHive;
	public TextureRegion beeHiveRegion;
	
	public Texture bird;
	public TextureRegion birdRegion;

	public Texture birdFlying;
	public TextureRegion birdFlyingRegion;

	public Texture flower;
	public TextureRegion flowerRegion;
	
	public Texture bigTree;
	public TextureRegion bigTreeRegion;
	
	public Texture bigTreeMiddle;
	public TextureRegion bigTreeMiddleRegion;
	
	public Texture bigTreeBack;
	public TextureRegion bigTreeBackRegion;
	
	public Texture smallTree;
	public TextureRegion smallTreeRegion;

	public Texture smallTreeMiddle;
	public TextureRegion smallTreeMiddleRegion;
	
	public Texture smallTreeBack;
	public TextureRegion smallTreeBackRegion;
	
	
	public Texture rain;
	public TextureRegion rainRegion;
	
	public Texture rain2;
	public TextureRegion rainRegion2;
	
	public Texture rain3;
	public TextureRegion rainRegion3;
	
	public Texture caterpillar;
	public TextureRegion caterpillarRegion;

	// Fonts
	public BitmapFont font;
	public BitmapFont settingsFont;
	public GlyphLayout settingsGlyphLayout;
	
	public BitmapFont ingameFont;
	public GlyphLayout ingameGlyphLayout;

	public BitmapFont comboFont;
	
	public BitmapFont debugTextFont;
	
	public BitmapFont overlayLargeFont;
	public GlyphLayout overlayGlyphLayout;
	
	public Texture uiButton;

	// In-game fonts
	public BitmapFont ingameFontBig;
	public BitmapFont ingameFontMedium;
	public BitmapFont ingameFontSmall;
	public BitmapFont ingameFontTitle;
	
	public Texture uiFrame;
	public Texture uiFrameButton;

	
	public Texture uiBackground;
	public Texture backgroundTexture;
	
	// Sounds
	public Sound beeSound;
	public Sound birdSound;
	public Sound caterpillarSound;
	public Sound rainSound;
	
	// Music
	public Music gameMusic;
	
	// Settings
	public static float SOUND_EFFECTS_VOLUME = 1.0f;
	/**
	 * Static, so every Assets instance shares them; these defaults only last until loadSettings
	 * replaces both volumes, vibration, screenshake and left-hand mode with saved values.
	 */
	public static float MUSIC_VOLUME = 0.6f;
	public static boolean LEFT_HAND_MODE = false;
	public static boolean VIBRATION_ON = true;
	public static boolean SCREENSHAKE_ON = true;

	/**
	 * Not read by loadSettings, so it keeps this default unless other code sets it.
	 */
	public static boolean PORTRAIT_MODE = true;

	// Ships
	public static List<ShipSkin> shipSkins;
	public static int selectedSkinIndex;
	
	/**
	 * Per particle type, a grid of sprites keyed by (column, row), filled on first use by
	 * getParticleSprite.
	 */
	private Map<ParticlesSpawnInfo.ParticleType, Map<Point, Sprite>> particleSprites = new HashMap<>();
	
	private int triangleColorCounter = 0;
	
	private FreeTypeFontGenerator generator;
	
	
	private TextureAtlas ingameAtlas;
	
	public Assets() {
		manager = new AssetManager();
		// The atlas is read straight away here rather than queued on the manager, so it is ready
		// before loadTextures runs.
		ingameAtlas = new TextureAtlas(Gdx.files.internal("gfx/ingame.atlas"));
	}
	
	public void dispose() {
		if (manager != null) {
			// Disposing the manager frees every texture it loaded, so the Texture and
			// TextureRegion fields set by setTextures must not be drawn after this.
			manager.dispose();
			// Setting the field to null makes a second dispose call do nothing.
			manager = null;
		}
	}
	
	private void loadTexture (String file) {
		manager.load(file, Texture.class, textureParameter);
	}
	
	private Texture getTexture (String file) {
		return manager.get(file);
	}

	
	// Particle sprite sequence lookup
	final class Point {
		public int x, y;
		public Point(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public boolean equals(Object o) {
			// Two points are equal when x and y match, whichever instance holds them, so the
			// reused lookup key finds entries stored under other Point objects.
			if (this == o) return true;

			Point p = (Point)o;
			return x == p.x && y == p.y;
		}

		@Override
		public int hashCode() {
			// Mixes both coordinates so that swapped pairs hash apart, e.g. (2,3) gives
			// (1*17+2)*31+3 = 592 while (3,2) gives (1*17+3)*31+2 = 622.
			int hash = 1;
			hash = hash * 17 + x;
			hash = hash * 31 + y;
			return hash;
		}
	}
	
	/**
	 * The single mutable key that getParticleSprite overwrites on each call; it is never stored in
	 * a map, so changing it does not corrupt entries.
	 */
	private Point point = new Point(0, 0);
	/**
	 * Reuses the single shared point as the lookup key so no object is allocated per call, which
	 * means calls must not overlap across threads. A particle type is cut from the given region
	 * at the particle size on its first call, and coordinates outside its grid give null.
	 */
	public Sprite getParticleSprite(TextureRegion region, int x, int y, ParticlesSpawnInfo.ParticleType particleType) {
		// Once a type has a grid it is never rebuilt here, so a different region passed later for
		// the same type is ignored.
		Map<Point, Sprite> particles = particleSprites.get(particleType);
		if (particles == null) {
			loadParticleSprites(region, Constants.PARTICLE_WIDTH, Constants.PARTICLE_HEIGHT, particleType);
			particles = particleSprites.get(particleType);
		}
		point.x = x;
		point.y = y;
		Sprite s = particles.get(point);
		
		return s;
	}
	
	/**
	 * Cuts the region into a grid of tiles keyed by (column, row), replacing any grid already
	 * stored for this type. Width and height are truncated to int, e.g. a 128x64 region with 32x32
	 * tiles gives 2 rows of 4.
	 */
	private void loadParticleSprites(TextureRegion region, float width, float height, ParticlesSpawnInfo.ParticleType particleType) {
		// split uses whole tiles only, so a 100-pixel-wide region with 32-pixel tiles gives 3
		// columns and the last 4 pixels are dropped; a region smaller than one tile gives no rows
		// and an empty map, so every lookup returns null.
		TextureRegion[][] textures = region.split((int)width, (int)height);
		Map<Point, Sprite> particles = new HashMap<Point, Sprite>();

		// i walks rows and j walks columns, so callers pass the column as x and the row as y.
		for (int i = 0; i < textures.length; i++)
			for (int j = 0; j < textures[0].length; j++) {
				particles.put(new Point(j, i), new Sprite(textures[i][j]));
			}
		
		particleSprites.put(particleType, particles);
	}

	
	// Pre-load textures
	public void loadTextures()
	{
		// Texture parameters: generate mipmaps
		textureParameter = new TextureLoader.TextureParameter();
		// Must be set before the loadTexture calls below, because each call passes this parameter
		// object to the manager; the mipmaps it produces are what the MipMapLinearLinear filter in
		// setTextures samples from.
		textureParameter.genMipMaps = true;

		// Load the textures
		loadTexture( "gfx/bee.png" );
		loadTexture( "gfx/beehive.png" );
		loadTexture( "gfx/bird.png" );
		loadTexture( "gfx/flower1.png" );
		loadTexture( "gfx/bird.png" );
		loadTexture( "gfx/bird2.png" );
		loadTexture( "gfx/background.png" );
		loadTexture( "gfx/caterpillar.png" );
		loadTexture( "gfx/btn.png" );
		
		loadTexture( "gfx/big-tree.png" );
		loadTexture( "gfx/big-tree-middle.png" );
		loadTexture( "gfx/big-tree-back.png" );
		
		loadTexture( "gfx/small-tree.png" );
		loadTexture( "gfx/small-tree-middle.png" );
		loadTexture( "gfx/small-tree-back.png" );
		
		loadTexture( "gfx/rain1.png" );
		loadTexture( "gfx/rain2.png" );
		loadTexture( "gfx/rain3.png" );
		
		loadTexture( "gfx/ui1.png" );
		loadTexture( "gfx/button-open.png" );
		loadTexture( "gfx/start-end-bg.png" );
		
		// Load in fonts, sounds
		loadFonts();
		// Unlike the textures, which are only queued, fonts, sounds and music are created right
		// away, so they are ready when this method returns.
		loadSounds();
		
		loadSettings();
	}
	
	
	// Set texture additional parameters
	public void setTextures() {
		// Precondition: the manager must have finished loading the files queued in loadTextures,
		// as AssetManager.get throws for an asset that is not loaded yet.
		backgroundTexture = getTexture("gfx/background.png");
		uiFrame = getTexture("gfx/ui1.png");
		uiFrameButton = getTexture("gfx/button-open.png");
		uiBackground = getTexture("gfx/start-end-bg.png");
		uiButton = getTexture( "gfx/btn.png" );
		
		bee = getTexture("gfx/bee.png");
		// MipMapLinearLinear blends between mipmap levels when a sprite is drawn smaller than its
		// source; the five UI textures above keep the filter they were loaded with.
		bee.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		beeRegion = new TextureRegion(bee);
		
		beeHive = getTexture("gfx/beehive.png");
		beeHive.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		beeHiveRegion = new TextureRegion(beeHive);
		
		bird = getTexture("gfx/bird.png");
		bird.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		birdRegion = new TextureRegion(bird);
		birdRegion.flip(false, false);
		
		birdFlying = getTexture("gfx/bird2.png");
		birdFlying.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		birdFlyingRegion = new TextureRegion(birdFlying);
		birdFlyingRegion.flip(false, false);

		flower = getTexture("gfx/flower1.png");
		flower.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		flowerRegion = new TextureRegion(flower);
		
		bigTree = getTexture("gfx/big-tree.png");
		bigTree.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		bigTreeRegion = new TextureRegion(bigTree);
		
		bigTreeMiddle = getTexture("gfx/big-tree-middle.png");
		bigTreeMiddle.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		bigTreeMiddleRegion = new TextureRegion(bigTreeMiddle);
		
		bigTreeBack = getTexture("gfx/big-tree-back.png");
		bigTreeBack.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		bigTreeBackRegion = new TextureRegion(bigTreeBack);
		
		smallTree = getTexture("gfx/small-tree.png");
		smallTree.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		smallTreeRegion = new TextureRegion(smallTree);
		
		smallTreeMiddle = getTexture("gfx/small-tree-middle.png");
		smallTreeMiddle.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		smallTreeMiddleRegion = new TextureRegion(smallTreeMiddle);
		
		smallTreeBack = getTexture("gfx/small-tree-back.png");
		smallTreeBack.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		smallTreeBackRegion = new TextureRegion(smallTreeBack);

		rain = getTexture("gfx/rain1.png");
		rain.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		rainRegion = new TextureRegion(rain);
		
		rain2 = getTexture("gfx/rain2.png");
		rain2.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		rainRegion2 = new TextureRegion(rain2);
		
		rain3 = getTexture("gfx/rain3.png");
		rain3.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		rainRegion3 = new TextureRegion(rain3);

		caterpillar = getTexture("gfx/caterpillar.png");
		caterpillar.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
		caterpillarRegion = new TextureRegion(caterpillar);

	}

	// Load in the fonts
	private void loadFonts() {
		// This limit is static, so it applies to both generators created below.
		FreeTypeFontGenerator.setMaxTextureSize(2048);
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Caviar_Dreams_Bold.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = Constants.FONT_SIZE_INGAME;
		parameter.genMipMaps = true;
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		
		// Each font holds glyphs only for the characters listed, so text outside this set, such as
		// a minus sign in a score, has no glyph in ingameFont.
		parameter.characters = "1234567890";
		ingameFont = generator.generateFont(parameter);
		
		parameter.size = Constants.FONT_SIZE_SETTINGS_LARGE;
		parameter.characters = "ReadyGO!";
		// Only the letters in this string get glyphs, so this font can draw the ready and go
		// prompt and little else.
		font = generator.generateFont(parameter);
		font.setColor(Constants.FONT_COLOR_INGAME);
		
		parameter.size = Constants.FONT_SIZE_COMBO;
		parameter.characters = "1234567890";
		comboFont = generator.generateFont(parameter);
		comboFont.setColor(Color.WHITE);
		
		parameter.size = Constants.FONT_SIZE_SETTINGS_LARGE;
		parameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		settingsFont = generator.generateFont(parameter);
		
		parameter.size = Constants.FONT_SIZE_DEBUG;
		parameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890:.";
		debugTextFont = generator.generateFont(parameter);
		
		parameter.size = Constants.FONT_SIZE_OVERLAY_LARGE;
		parameter.characters = "NewhigscorYud!Gamp1234567890";
		overlayLargeFont = generator.generateFont(parameter);
		
		// The fonts already generated keep their own glyph textures, so the generator can be
		// released before the next one is opened.
		generator.dispose();

		// Big Text
		generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Bentham.ttf"));
		// The same parameter object is reused, so mipmaps and both filters set for the first font
		// still apply here.
		parameter.size = Constants.FONT_SIZE_IN_GAME_BIG;
		parameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890:.,!";
		ingameFontBig = generator.generateFont(parameter);
		
		// Medium Text
		parameter.size = Constants.FONT_SIZE_IN_GAME_MEDIUM;
		// The character set from the big font carries over, so the medium, small and title fonts
		// cover the same letters, digits and punctuation.
		ingameFontMedium = generator.generateFont(parameter);
		
		// Small Text
		parameter.size = Constants.FONT_SIZE_IN_GAME_SMALL;
		ingameFontSmall = generator.generateFont(parameter);
		
		// Title Text
		parameter.size = Constants.FONT_SIZE_IN_GAME_TITLE;
		ingameFontTitle = generator.generateFont(parameter);
		generator.dispose();
		
		// One layout per font group, reused by callers to measure text instead of creating a new
		// layout each time.
		settingsGlyphLayout = new GlyphLayout();
		overlayGlyphLayout = new GlyphLayout();
		ingameGlyphLayout = new GlyphLayout();
	}

	// Load in the sounds
	private void loadSounds() {
		// Sound loads the whole clip into memory for short effects, while Music below streams from
		// the file and is meant for the long background track.
		beeSound = Gdx.audio.newSound(Gdx.files.internal("sound/bee.wav"));
		birdSound = Gdx.audio.newSound(Gdx.files.internal("sound/bird.ogg"));
		caterpillarSound = Gdx.audio.newSound(Gdx.files.internal("sound/caterpillar.wav"));
		rainSound = Gdx.audio.newSound(Gdx.files.internal("sound/rain.wav"));
		
		gameMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/game-music.mp3"));
	}

	
	
	// Load the saved settings
	private void loadSettings() {
		// Index 0 is the sound-effects volume and index 1 the music volume; the array needs at
		// least two entries or this throws.
		float[] volumes = FileUtils.getSavedVolumes();
		SOUND_EFFECTS_VOLUME = volumes[0];
		MUSIC_VOLUME = volumes[1];
		
		VIBRATION_ON = FileUtils.getSavedVibration();
		SCREENSHAKE_ON = FileUtils.getSavedScreenshake();
		LEFT_HAND_MODE = FileUtils.getSavedLeftHandMode();
	}
}
