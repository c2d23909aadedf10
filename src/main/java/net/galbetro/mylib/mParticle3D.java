/*
 * Particle emitter over a fixed pool of billboards reused in a ring. setLife must set span before
 * run is called. run is called each frame with the elapsed ms; while started, it emits a particle
 * at jittered intervals, then ages every visible one through exec. Per particle, dtemp[0] holds
 * age in ms, dtemp[1] lifetime and dtemp[3..5] velocity. draw paints the whole pool.
 */
package net.galbetro.mylib;

public class mParticle3D {
	float[] color;
	Billboard[] bils;
	mTexture imgObj;
	long life;
	long next_life;
	double span;
	double next_span;
	double now_span;
	int p_num;
	int now_p;
	boolean fRotate;
	boolean fRun;
	float pos_x, pos_y, pos_z; //発生位置
	float v_x, v_y, v_z; //速度
	float alpha;
	float angle;
	long anim_time;
	boolean fAutoRole; //パーティクル自身が向きを変えるかどうか
	float auto_role_angle;
	int blend_mode;

	public mParticle3D(mTexture fname, float width, float height,
			int p_x, int p_y, int num) {
		color = new float[3];

		p_num = num;
		now_p = 0;
		now_span = 0;

		bils = new Billboard[p_num];
		imgObj = fname;
		fRotate = false;
		fRun = false;
		fAutoRole = false;
		for (int i = 0; i < p_num; i++) {
			bils[i] = new Billboard(0, 0, 0, width, height, 0);
			bils[i].setTexture(fname, p_x, p_y);
			bils[i].visible = false;
			//繰り返しを有効にする。
			bils[i].fAnimPRepeat = true;
		}

		//色を白に（デフォルト）
		color[0] = 1.0f;
		color[1] = 1.0f;
		color[2] = 1.0f;
		alpha = 1.0f;

		//アニメーションの時間
		anim_time = 100;
		
		//ブレンドモードの初期値
		blend_mode = 0;
	}

	//寿命の設定
	//単位はmsec
	public void setLife(long _life, long deffusion) {
		this.life = _life;
		this.span = deffusion; //ms毎に粒子を生成

		//次の生成時間をセット
		int r = Utility.getRand() % 10;
		int sign = 1;
		if (r < 5) {
			sign = 1;
		} else {
			sign = -1;
		}
		// For r below 5 the interval grows by r tenths, otherwise it shrinks by r tenths; with
		// span 100 and r = 7 the next interval is 30.
		next_span = span + sign * span / 10.0 * r;
	}

	//色のセット
	public void setColor(float r, float g, float b) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
	}

	//開始
	//演出効果のためのクリアを行うかどうかをセット
	//（同じようなエフェクトを何回も動かしたいときには
	//　falseでクリアせずに動かしっぱなしにできる）
	public void start(boolean fClear) {
		if (fClear) {
			for (int i = 0; i < p_num; i++) {
				bils[i].visible = false;
			}
		}
		fRun = true;
	}

	//テクスチャのアニメーションや価値などパーティクル一つ一つの処理
	//生成タイミングなら生成処理
	public void run(long ftime) {
		// The timer runs even while stopped, so emission resumes on schedule after start.
		now_span += (double) ftime;

		if (now_span > next_span) {
			//点の生成
			//次の生成時間をセット
			now_span = 0.0;
			int r = Utility.getRand() % 10;
			int sign = 1;
			if (r < 5) {
				sign = 1;
			} else {
				sign = -1;
			}
			next_span = span + sign * span / 10.0 * (double) r;

			if (fRun) {
				// Colour animates from alpha 0 up to the set alpha over one tenth of the lifetime.
				bils[now_p].startColorAnim(color[0], color[1], color[2], 0,
						color[0], color[1], color[2], alpha, life / 10);
				bils[now_p].visible = true;

				//位置のセット
				bils[now_p].setPosition(pos_x, pos_y, pos_z);

				//ブレンドモード（透過色の見え具合）のセット
				bils[now_p].blend = blend_mode;

				//それぞれの生存時間に揺らぎを持たせる
				bils[now_p].dtemp[0] = 0.0;
				int er = Utility.getRand() % 5;
				int esign = -1;
				if ((Utility.getRand() % 10) < 5) {
					esign = 1;
				} else {
					esign = -1;
				}
				// Lifetime varies by up to 40 percent; life 1000 with er = 3 and esign = -1 gives
				// 700.
				bils[now_p].dtemp[1] = life + esign * life / 10.0 * er;
				bils[now_p].startParaAnim(0, bils[now_p].aframe - 1,
						(long) bils[now_p].dtemp[1], true);

				//テクスチャの大きさに幅を持たせる
				int sct = Utility.getRand() % 5;
				int ssign = -1;
				if ((Utility.getRand() % 10) < 5) {
					ssign = 1;
				} else {
					ssign = -1;
				}
				//スケールにもランダム性
				bils[now_p].scale = 1.0f + (float) ssign * (float) sct * 0.1f;

				//点の速度成分にも揺らぎ
				double v = (v_x + v_y + v_z) / 3.0;
				int sv = Utility.getRand() % 10;
				int svsign = 1;
				if ((Utility.getRand() % 10) < 5) {
					svsign = 1;
				} else {
					svsign = -1;
					// In the negative branch sv becomes -5..4, so the factor svsign·sv ranges from
					// -4 to 9 overall.
					sv -= 5;
				}
				//3軸の速度の平均を速度値として変化
				bils[now_p].dtemp[3] = v_x + (double) svsign * (double) sv * v
						/ 20.0;

				sv = Utility.getRand() % 10;
				svsign = 1;
				if ((Utility.getRand() % 10) < 5) {
					svsign = 1;
				} else {
					svsign = -1;
					sv -= 5;
				}
				//3軸の速度の平均を速度値として変化
				bils[now_p].dtemp[4] = v_y + (double) svsign * (double) sv * v
						/ 20.0;
				sv = Utility.getRand() % 10;
				svsign = 1;
				if ((Utility.getRand() % 10) < 5) {
					svsign = 1;
				} else {
					svsign = -1;
					sv -= 5;
				}
				//3軸の速度の平均を速度値として変化
				bils[now_p].dtemp[5] = v_z + (double) svsign * (double) sv * v
						/ 20.0;

				// Wrapping overwrites the oldest slot even if that particle is still visible.
				now_p++;
				if (now_p == p_num) {
					now_p = 0;
				}

			}
		}

		for (int i = 0; i < p_num; i++) {
			if (bils[i].visible)
				exec(bils[i], ftime);
		}
	}

	//終了
	//演出効果のためのクリアを行うかどうかをセット
	//（同じようなエフェクトを何回も動かしたいときには
	//　falseでクリアせずに動かしっぱなしにできる）
	public void stop(boolean fClear) {
		fRun = false;

		if (fClear) {
			for (int i = 0; i < p_num; i++) {
				bils[i].visible = false;
			}
		}
	}

	//点のアニメーションや座標変更
	//単体パーティクルの制御
	public void exec(Billboard b, long ftime) {
		//ベクトルで移動を設定
		b.setPosition((float) (b.bx + b.dtemp[3] * b.dtemp[0] / 1000.0),
				(float) (b.by + b.dtemp[4] * b.dtemp[0] / 1000.0),
				(float) (b.bz + b.dtemp[5] * b.dtemp[0] / 1000.0));

		// Position is offset by velocity times age divided by 1000, so velocity is per second of
		// age.
		b.exec(anim_time);
		b.dtemp[0] += (double) ftime;

		if (fAutoRole) {
			b.fZRotate = true;
			b.zAngle += auto_role_angle;
			if (b.zAngle > 360.0f) {
				b.zAngle -= 360.0f;
			}
		} else {
			b.fZRotate = false;
		}

		//寿命に達したかチェック
		//寿命の1/4を切った時点から薄く、小さくなる
		if (b.dtemp[0] > (b.dtemp[1] / 4.0) * 3.0) {
			// From three quarters of the lifetime, alpha and scale each drop by
			// ftime/(lifetime/4); with lifetime 800 and 16 ms frames that is 0.08 per frame after
			// 600 ms.
			b.alpha -= (float) ((double) ftime * 1.0 / (b.dtemp[1] / 4.0));
			if (b.alpha < 0) {
				b.alpha = 0;
			}
			b.scale -= (float) ((double) ftime * 1.0 / (b.dtemp[1] / 4.0));
			if (b.scale < 0) {
				b.scale = 0;
			}
		}

		// Particles past their lifetime are only hidden, and their slot is reused later in the
		// ring.
		if (b.dtemp[0] > b.dtemp[1]) {
			b.visible = false;
		}
	}

	//描画
	public void draw(G3D g3d, float mx, float my, int blend) {
		//ビルボードを描画
		for (int i = 0; i < p_num; i++) {
			// The blend passed here overrides the per-particle blend mode set at emission.
			bils[i].blend = blend;
			bils[i].paint(g3d, false);
		}

	}

	//透明度のセット
	public void setAlpha(float a) {
		alpha = a;
	}

	//アニメーションの時間
	public void setAnimTime(long t) {
		anim_time = t;
	}

	//粒子自身が向きを変化させる場合
	public void setAutoRole(boolean b, float a) {
		fAutoRole = b;
		auto_role_angle = a;
	}

	//ブレンドモードの設定
	public void setBlendMode(int mode) {
		blend_mode = mode;
	}

	//位置のセット
	public void setPosition(float x, float y, float z) {
		pos_x = x;
		pos_y = y;
		pos_z = z;
	}

	//速度のセット
	public void setVelocity(float x, float y, float z) {
		v_x = x;
		v_y = y;
		v_z = z;
	}
}
