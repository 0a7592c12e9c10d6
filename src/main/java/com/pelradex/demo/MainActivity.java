/*
 * Demonstrates driving the ZSwanCore SDK singleton from one activity. onCreate inflates the
 * layout, routes the buttons to onClick, and initialises the SDK with a listener whose callbacks
 * treat code 1 as success and anything else as failure. onClick maps each view id to one SDK call:
 * either an action such as login, pay, account switch, logout or exit, or a game event posted
 * through sendInfoAboutGame. Lifecycle, result, intent, focus and configuration callbacks are
 * passed on to the SDK after the framework's own handling. The isexit flag, set during
 * initialisation, is the only state shared between the callbacks and the clicks.
 */
package com.pelradex.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.ZSwanCore;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.my.dgzw.pelradex.R;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {
	
	View main;
	/**
	 * Stays false until InitCallback reports code 1, and Bundle.getBoolean returns false when the
	 * key is absent, so the exit button does nothing unless the SDK sends true.
	 */
	private boolean isexit = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater();
		// The view is inflated with a null parent and then attached by setContentView, so the
		// findViewById calls below only work after this pair.
		main = LayoutInflater.from(this).inflate(
				R.layout.zhongshang_sdk_main, null);
		setContentView(main);
		
		//登录
		findViewById(OutilTool.getIdByName("loginBtn", "id", getPackageName(), this)).setOnClickListener(this);
		//支付
		findViewById(com.example.lib.R.id.loginRoleInfo).setOnClickListener(this);
		//退出
		findViewById(com.example.lib.R.id.tg_other).setOnClickListener(this);
		
		//登录到服务器方法
		findViewById(R.id.loginserver).setOnClickListener(this);
		//创建角色
		findViewById(R.id.logincreate).setOnClickListener(this);
		//角色升级
		findViewById(R.id.loginRoleLevel).setOnClickListener(this);
		//角色信息
		findViewById(R.id.loginRoleInfo).setOnClickListener(this);
		//账号切换
		findViewById(com.example.lib.R.id.loginRoleLevel).setOnClickListener(this);
		// Every listener is this activity, so each id registered here is acted on only if it
		// matches a case label in onClick; ids come from both the app R and com.example.lib.R.
		findViewById(R.id.loginServerBefore).setOnClickListener(this);
		//进入游戏界面
		findViewById(R.id.entryGameView).setOnClickListener(this);
		//注销
		findViewById(com.example.lib.R.id.loginServerBefore).setOnClickListener(this);
		
		// Initialisation starts after the listeners are set, so a tap can reach onClick before
		// InitCallback has run, while isexit is still false.
		ZSwanCore.getInstance().init(this, "", new TgPlatFormListener() {

			@Override
			public void InitCallback(int code, Bundle params) {

				if (code == 1) {
					System.out.println("初始化成功");
					isexit = params.getBoolean("isexit");
				} else {
					System.out.println("初始化失败");
				}

			}

			@Override
			public void LoginCallback(int code, Bundle params) {
				if (code == 1) {
					System.out.println("登陆成功");
					ZSwanCore.getInstance().showFolatcent();
				} else {
					System.out.println("登陆失败");
				}
			}

			@Override
			public void ChangeAccountCallback(int code, Bundle params) {
				if (code == 1) {
					
					ZSwanCore.getInstance().showFolatcent();
					System.out.println("切换账号成功");
				} else {
					System.out.println("切换账号失败");
				}
			}

			@Override
			public void payCallback(int code, Bundle params) {
				if (code == 1) {
					System.out.println("支付成功");
				} else {
					System.out.println("支付失败");
				}
			}

			@Override
			public void ExitCallback(int code, Bundle params) {
				if (code == 1) {
					System.out.println("退出成功");
				} else {
					System.out.println("退出失败");
				}
			}

			@Override
			public void LoginOutCallback(int code, Bundle params) {
				if (code == 1) {
					System.out.println("注销成功");
				} else {
					System.out.println("注销失败");

				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginserver:
			// sendinfo returns the same fixed values on each call, so loginServer, createRoleInfo,
			// postRoleLevel and enterGameView all report the same server and role.
			ZSwanCore.getInstance().sendInfoAboutGame("loginServer",sendinfo());// 登陆到指定的服务器
			break;
		case R.id.logincreate://创建角色	
			ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo",sendinfo());
			break;
		case R.id.loginRoleLevel://角色升级
			ZSwanCore.getInstance().sendInfoAboutGame("postRoleLevel",sendinfo());
			break;
		case com.example.lib.R.id.loginRoleInfo://支付
			HashMap<String, String> paymap = new HashMap<String, String>();	
			// The order id is the current time in milliseconds as text. Two taps a few
			// milliseconds apart get different ids, but taps within the same millisecond would
			// repeat one.
			paymap.put("gameOrder", System.currentTimeMillis()+"");
			paymap.put("server", "1");
			paymap.put("money", "1");
			paymap.put("goodsId", "1");
			paymap.put("goodName", "钻石");
			paymap.put("gooddescribe", "钻石");
			paymap.put("goodsNum", "1");
			paymap.put("roleLevel", "1");
			paymap.put("rolename", "小李");
			paymap.put("roleid", "1");
			paymap.put("serverName", "1");
			paymap.put("pext", "");
			paymap.put("vipLevel", "1");

			ZSwanCore.getInstance().pay(this, paymap);
			break;
		case com.example.lib.R.id.tg_other://退出
			System.out.println("logoutBtnlogoutBtn");
			
			// This button exits only when the init flag is set, whereas the back key calls
			// exitGame without checking it.
			if (isexit) {
				ZSwanCore.getInstance().exitGame(this);
			}
			
			break;
		case com.example.lib.R.id.loginServerBefore://注销
			ZSwanCore.getInstance().zhuxiao(this);
			break;
		case R.id.loginServerBefore://登录到服务器之前
			// Unlike the other game events, this one carries only serverId and none of the role
			// fields from sendinfo.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("serverId", "1");
			ZSwanCore.getInstance().sendInfoAboutGame("loginServerBefore", map);
			break;
		case R.id.entryGameView:
			ZSwanCore.getInstance().sendInfoAboutGame("enterGameView",sendinfo());
			break;
		case com.example.lib.R.id.logincreate://登录
			ZSwanCore.getInstance().login(this);
			break;
		case com.example.lib.R.id.loginRoleLevel://账号切换
			ZSwanCore.getInstance().changeAccount(this);
			break;
		default:
			break;
		}
	}
	//注：请确保以下方法在Activity中的准确性。
	@Override
	public void onStart() {
		// Each lifecycle override calls super first and then the SDK method of the same name, so
		// the SDK sees the same state changes as the framework.
		super.onStart();
		ZSwanCore.getInstance().onStart();	
	}
	@Override
	public void onRestart() {
		super.onRestart();
		ZSwanCore.getInstance().onRestart();	
	}
	@Override
	public void onResume() {
		super.onResume();
		ZSwanCore.getInstance().onResume();	
	}
	@Override
	public void onPause() {
		super.onPause();
		ZSwanCore.getInstance().onPause();	
	}
	@Override
	public void onStop() {
		super.onStop();
		ZSwanCore.getInstance().onStop();	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		ZSwanCore.getInstance().onDestroy();	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The codes and data are passed on unchanged, so any result delivered to this activity
		// also reaches the SDK.
		ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZSwanCore.getInstance().onNewIntent(intent);	
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);	
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ZSwanCore.getInstance().onConfigurationChanged(newConfig);	
	}
	/**
	 * Builds a new map on every call, so the SDK never receives a map it was given before, and no
	 * value is taken from runtime state.
	 */
	private HashMap<String, String> sendinfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		// 角色所选择的服务器id
		map.put("serverId", "1");
		// 角色所选择的服务器名字
		map.put("serverName", "风云再起");
		// 角色所属id
		map.put("roleid", "3");
		// 角色名字
		map.put("rolename", "啦啦");
		// 角色等级
		map.put("roleLevel", "2");
		// 角色创建时间(秒)
		map.put("roleCTime","1477895887");
		// 角色升级时间
		map.put("roleLevelMTime","1477895887");
		// vip等级
		map.put("vip", "1");
		return map;
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press, with repeat count 0, triggers exitGame, so holding
		// the key does not call it again. Returning true consumes the key, so the default back
		// handling does not finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0) {
			ZSwanCore.getInstance().exitGame(this);
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
