/*
 * Shows the main menu. It picks a layout by screen height, sends all seven buttons to onClick,
 * reads the sound setting from the shared preferences file, and sets up the tracker, sound
 * controller and ad helpers. The level buttons store playLevel as 1, 2 or 3 and then start the
 * game activity; GameoverActivity later reads that same key. Share builds a localized subject and
 * message from the country code and sends them through a chooser, more opens the promoted package
 * or its URL, and exit finishes the menu. The back key does nothing on this screen.
 */
package com.raltanix.escape.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adinfoout.adinterface;
import com.google.android.gms.ads.InterstitialAd;
import com.raltanix.escape.util.AdLoader;
import com.raltanix.escape.util.ScoreFormat;
import com.raltanix.escape.util.Tracker;
import com.promo.ads.PromoAds;

public class MenuActivity extends Activity implements OnClickListener {
	
	private ImageView logoView = null;
	private SoundController soundController;
	private SharedPreferences prefs;
	/**
	 * Passed to the ad interface in setadmcp.
	 */
	private InterstitialAd interstitial;

	/**
	 * Hands the interstitial field and this activity to the ad interface.
	 */
	private void setadmcp(){
		adinterface cp = new adinterface();
		cp.setinterface_admobCp(interstitial,this);
	}
	/**
	 * Hands this activity to the ad interface for banner setup.
	 */
	private void setadmbn()
	{
		adinterface b = new adinterface();
		b.setinterface_admobBanner(this);	        
	}
	/**
	 * Returns null when the current layout has no ad container. The callers ignore the result.
	 */
	private AdLoader createAdLayout() {
		LinearLayout ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        if (ad_layout == null) {
     
        	return null;
        }
        
    		//创建Ad
		return new AdLoader(this, ad_layout, 1, ScoreFormat.adKey);
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
	
		int height = display.getHeight();	
		// 480 px or less uses the small layout without a banner; 481 to 568 gets the 533 layout
		// and 569 or more the full one, both with a banner.
		if (height<=480){
			setContentView(R.layout.menu_480);
		}
		else if (height>480 && height<569){
			setContentView(R.layout.menu_533);
			createAdLayout();
		}
		else if (height>=569){
			setContentView(R.layout.menu);
			createAdLayout();
		}

		logoView = (ImageView)findViewById(R.id.logo);
	
		findViewById(R.id.btn_normal).setOnClickListener(this);
		findViewById(R.id.btn_genius).setOnClickListener(this);
		findViewById(R.id.btn_alien).setOnClickListener(this);
		findViewById(R.id.btn_highscore).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_more).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);


		// Uses the same preference file that GameoverActivity reads for playLevel and scores.
		prefs = getBaseContext().getSharedPreferences("com.gastudio.game.ninja", Context.MODE_PRIVATE);
		
		// Sound is on unless it has been stored as false.
		boolean sounds = prefs.getBoolean("sounds", true);
		
		// Runs before any click can call Tracker.track in onClick.
		Tracker.init(getBaseContext());

		soundController = new SoundController(this);
		soundController.setSoundEnabled(sounds);
		
		// The banner and interstitial helpers are called on every layout, including the small one
		// that got no AdLoader.
		setadmbn();
		setadmcp();
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
	}

	@Override 
	protected void onResume() {
		super.onResume();
	}

	@Override 
	public void finish() { 
		super.finish(); 
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The back key is not passed to super, so the activity's default back handling, which
		// would close the menu, does not start; the exit button closes it instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			return false;
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	@Override 
	public void onClick(View v) { 
		Tracker.track(19);
		
		Intent intent = null;
		
		// The highscore button has no case here, so a click on it is only tracked.
		switch (v.getId()) { 
		case R.id.btn_normal:
			// commit writes the level before the game starts, so the screens opened next read the
			// chosen value.
			prefs.edit().putInt("playLevel", 1).commit();
			intent = new Intent(this, AgileBuddyActivity.class);
			break;
		case R.id.btn_genius:
			prefs.edit().putInt("playLevel", 2).commit();
			intent = new Intent(this, AgileBuddyActivity.class);
			break;
		case R.id.btn_alien:
			prefs.edit().putInt("playLevel", 3).commit();
			intent = new Intent(this, AgileBuddyActivity.class);
			break;
		case R.id.btn_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The same country code chooses both the subject and the message below, and any code
			// not listed gets English.
			String lang = App.getCountryCode();
			String snsTitle = "";
			if (lang.equals("CN")) {
				// China				
				snsTitle = "测试反应速度的火柴人游戏";
			} else if (lang.equals("ID")) { 
				snsTitle = "Compartilhar Crupiê Jogos reação teste";
			} else if (lang.equals("VN")) { 
				snsTitle = "Chia sẻ Trò chơi người gậy kiểm tra phản ứng";
			} else if (lang.equals("PT")) {
				snsTitle = "Compartilhar Crupiê Jogos reação teste";
			} else if (lang.equals("BR")) {
				snsTitle = "Compartilhar Crupiê Jogos reação teste";
			} else if (lang.equals("MX")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("ES")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("IN")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("PH")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("RU")) {
				snsTitle = "Поделиться Стикмэн тест на реакцию";
			} else if (lang.equals("JA")) {
				snsTitle = "シェアバッターゲームテスト反応";
			} else if (lang.equals("KO")) {
				snsTitle = "공유 스틱맨 게임 테스트 반응";
			} else if (lang.equals("IT")) {
				snsTitle = "Velocità di reazione Test Stickman Giochi";
			} else {
				snsTitle = "Share a stickman game testing reaction";
			}
			
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, snsTitle);
			String packageName = getPackageName();
			String sharePath = "http://market.android.com/details?id=" + packageName;
			

			String shareText = "";
			if (lang.equals("CN")) {
				// China
				shareText = "天才，还是外星人级别？我在玩'一个都逃不掉', 一款快节奏非常刺激考验你反应的游戏。";
			} else if (lang.equals("ID")) {
				shareText = "Apakah kau jenius, atau tingkat alien? Aku bermain 'Nobody melarikan diri', " +
						"permainan cepat sangat menarik tes reaksi Anda.";
			} else if (lang.equals("VN")) { 
				shareText = "Bạn có thiên tài, hoặc mức người ngoài hành tinh? Tôi đang chơi 'Không ai thoát', " +
						"một trò chơi có nhịp độ nhanh rất thú vị kiểm tra phản ứng của bạn.";
			} else if (lang.equals("PT")) {
				shareText = "Você gênio, ou nível alienígena? Eu estou jogando 'Ninguém Escape ', um jogo " +
						"de ritmo acelerado muito emocionante testa sua reação.";
			} else if (lang.equals("BR")) {
				shareText = "Você gênio, ou nível alienígena? Eu estou jogando 'Ninguém Escape ', um jogo " +
						"de ritmo acelerado muito emocionante testa sua reação.";
			} else if (lang.equals("MX")) {
				shareText = "¿Eres un genio, o el nivel extraterrestre? Estoy jugando 'Nadie Escape', un " +
						"emocionante juego de ritmo rápido a prueba su reacción.";
			} else if (lang.equals("ES")) {
				shareText = "¿Eres un genio, o el nivel extraterrestre? Estoy jugando 'Nadie Escape', un " +
						"emocionante juego de ritmo rápido a prueba su reacción.";
			} else if (lang.equals("IN")) {
				shareText = "आप? मैं 'कोई नहीं बच' खेल रहा हूँ प्रतिभा, या विदेशी स्तर के हैं, एक बहुत ही " +
						"रोमांचक तेजी से पुस्तक खेल अपनी प्रतिक्रिया परीक्षण.";
			} else if (lang.equals("PH")) {
				shareText = "Sigurado ka henyo, o dayuhan na antas? Ako play 'Walang sinuman ang Escape', isang " +
						"napaka-kapanapanabik na mabilis bilis ng laro ay sumusubok sa iyong reaksyon.";
			} else if (lang.equals("RU")) {
				shareText = "Вы гений, или иностранец уровень? Я играю «Никто побег \", очень интересный быстрый темп игры проверяет вашу реакцию.";
			} else if (lang.equals("JA")) {
				shareText = "あなたは天才か、外国人のレベルはありますか？私は「誰もエスケープ」を遊んでいる、非常にエキサイティングなテンポの速いゲームはあなたの反応をテストします。";
			} else if (lang.equals("KO")) {
				shareText = "당신은? 내가 '아무도 탈출'놀고있어 천재, 또는 외국인 수준이며, 매우 흥미로운 빠르게 진행 게임은 당신의 반응을 테스트합니다.";
			} else if (lang.equals("IT")) {
				shareText = "Sei genio, o livello alieno? Sto giocando 'Nobody Escape', un eccitante gioco veloce alla prova la tua reazione.";
			} else {
				shareText = "Are you genius, or alien level? I'm playing 'Nobody Escape', a very exciting fast-" +
						"paced game tests your reaction.";
			}
	
			// The menu message carries no score, only the store page link, which is appended after
			// a space.
			shareText += " " + sharePath;
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			
			startActivity(Intent.createChooser(shareIntent, ""));
			break;
		case R.id.btn_more:
			Intent moreIntent = getPackageManager().getLaunchIntentForPackage(PromoAds.getMorePackage());
			// When the promoted package is not installed its URL is opened; otherwise the game
			// itself is launched.
			if(!PromoAds.isInstalled(PromoAds.getMorePackage()))
				moreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PromoAds.getMoreUrl()));
			startActivity(moreIntent);
			break;
		case R.id.btn_exit:
			finish();
			break;
		}

		// Only the level buttons set intent; share and more start their own activity above, and
		// exit starts nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}
}
