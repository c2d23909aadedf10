/*
 * Queues script text in a circular char buffer and lays it out as styled text runs. Plain
 * characters become runs; inline `<tag>` sequences change style, set waits or start effects,
 * images, slides and sound hooks. add() writes into mC at cw, and update() reads from cr at a
 * given rate, passing characters to appendChar() and tags to tagCode(). mState holds the current
 * style and wait bits, which every new AStr copies. Stacks undo size, colour and attribute tags
 * when they close. Each frame, draw() paints the visible runs, advances their animations and eases
 * scrolling; touch events clear waits, toggle fast-forward or show a backlog that addLog() builds.
 */
package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Implements the image and button listeners so that eventWipeEnd can release WAIT_IMAGE_ANIM after
 * a wipe, and eventClick can step through slides.
 */
public class CTextVP extends CViewPartsText implements CImageVPListener,CImageButtonVPListener {
	static final int CTXT_DEBUG = 0;
	static final int CTXT_TAG = '<';
	/**
	 * The buffer size must stay a power of two, because every index wraps with CTXT_MAXCBUF_MASK:
	 * with 4096, index 4095 plus one masks to 0.
	 */
	static final int CTXT_MAXCBUF = 1<<12;
	static final int CTXT_MAXCBUF_MASK = CTXT_MAXCBUF-1;
	/**
	 * addNew and addNewLine drop the oldest run once mArry holds more than this many entries.
	 */
	static final int CTXT_MAXSBUF = 512;
	/**
	 * A tag name that reaches this length makes tagCode rewind cr and give up on the tag, so the
	 * '<' is printed as text.
	 */
	static final int CTXT_TAG_MAX_NAMELEN = 16;
	static final int CTXT_TAG_MAX_PARAMS = 20;
	static final int CTXT_TAG_MAX_PARAMELEN = 512;
	/**
	 * Equals the length of both ATTRINFO_NAME and ATTRINFO_BIT; the lookup loops in tagCode and
	 * tagBit2FNo index both tables up to this bound.
	 */
	static final int CTXT_TAGSN = 37;
	/**
	 * First table index whose tags toggle an animation bit; tagBit2FNo starts its reverse search
	 * here.
	 */
	static final int CTXT_TAG_ATTR_STARTNO = 10;
	//
	static final int A_EACH = 1<<0;	// <each> 1文字単位で適用
	static final int A_DELAY = 1<<1;	//<delay>…</delay> ディレイ
	static final int A_FAST = 1<<2;	// 常にfastモード
	static final int A_VIB = 1<<3;	// <vib>
	static final int A_MVFROMR = 1<<4;	// <mvfromr> ランダムな位置から移動しながら現れる
	static final int A_MVFROM = 1<<5;	// <mvfrom=x,y> 指定の位置から移動しながら現れる
	static final int A_MVTO = 1<<6;	//<mvto> 指定の位置からもとの位置へ移動
	static final int A_REPUD = 1<<7;	// <repud> 上下に揺れる
	static final int A_REPLR = 1<<8;	// <replr> 左右に揺れる
	static final int A_ZOOMFROMRND = 1<<9;	// <zoomfromrnd> ランダムな文字サイズから変化
	static final int A_ZOOMFROM = 1<<10;	// <zoomfrom=n> 指定の文字サイズから変化
	static final int A_SHAKE = 1<<11;	// <shake>
	static final int A_SHAKEFRAME = 1<<12;	// <shakeframe>
	static final int A_SHINE = 1<<13;	// <shine>
	static final int A_FDIN = 1<<14;	// <fdi> フェードイン
	static final int A_FDOUT = 1<<15;	// <fdo> フェードアウト
	static final int A_FDINOUT = 1<<16;	// <fdio> フェードイン・アウト
	
	/**
	 * Bits of mState.waitState; while certain bits are set, update() returns without reading more
	 * text. Each constant is a distinct bit, even though the shift values are not in declaration
	 * order.
	 */
	static final int WAIT_TIME = 1<<0;
	static final int WAIT_EVERY = 1<<1;
	static final int WAIT_TEXT_ANIM = 1<<2;
	static final int WAIT_CLR = 1<<4;
	static final int WAIT_TOUCH = 1<<3;
	static final int WAIT_IMAGE_ANIM = 1<<6;
	static final int WAIT_BACKLOG = 1<<5;
	static final int WAIT_MENU = 1<<7;
	static final int WAIT_SLIDE = 1<<8;
	static final int WAIT_HALT = 1<<10;
	static final int WAIT_ETC = 1<<9;
	//
	static final int SLIDE_AUTO_TIME = 5000;
	//
	static final int CTXT_TAG_LITERALCHR = '\'';
	/**
	 * Inside a tag parameter, this quote character toggles literal mode, so a '>' between quotes
	 * does not end the tag.
	 */
	static final String CTXT_TAG_LITERALSTR = ""+(char)(CTXT_TAG_LITERALCHR&0xff);

	/**
	 * Each index equals the matching CTXT_TAG_ constant, and tagCode switches on it. The empty
	 * name at index 0 matches a nameless tag such as `</>`.
	 */
	static final String[]ATTRINFO_NAME = { "","a","f","af","r","size","c","clr","@","wait","each","delay","fast","vib","mvfromr","mvfrom","mvto","repud","replr","zoomfromrnd","zoomfrom","shake","shakeframe","shine","fdi","fdo","fdio","val","playse","stopse","playbgm","stopbgm","image","fill","cset","cclr","slide"};
	static final int CTXT_TAG_0 = 0;
	static final int CTXT_TAG_A = 1;
	static final int CTXT_TAG_F = 2;
	static final int CTXT_TAG_AF = 3;
	static final int CTXT_TAG_R = 4;
	static final int CTXT_TAG_SIZE = 5;
	static final int CTXT_TAG_C = 6;
	static final int CTXT_TAG_CLR = 7;
	static final int CTXT_TAG_TOUCH = 8;
	static final int CTXT_TAG_WAIT = 9;
	static final int CTXT_TAG_EACH = 10;
	static final int CTXT_TAG_DELAY = 11;
	static final int CTXT_TAG_FAST = 12;
	static final int CTXT_TAG_VIB = 13;
	static final int CTXT_TAG_MVFROMR = 14;
	static final int CTXT_TAG_MVFROM = 15;
	static final int CTXT_TAG_MVTO = 16;
	static final int CTXT_TAG_REPUD = 17;
	static final int CTXT_TAG_REPLR = 18;
	static final int CTXT_TAG_ZOOMFROMRND = 19;
	static final int CTXT_TAG_ZOOMFROM = 20;
	static final int CTXT_TAG_SHAKE = 21;
	static final int CTXT_TAG_SHAKEFRAME = 22;
	static final int CTXT_TAG_SHINE = 23;
	static final int CTXT_TAG_FDIN = 24;
	static final int CTXT_TAG_FDOUT = 25;
	static final int CTXT_TAG_FDINOUT = 26;
	static final int CTXT_TAG_VAL = 27;
	static final int CTXT_TAG_PLAYSE = 28;
	static final int CTXT_TAG_STOPSE = 29;
	static final int CTXT_TAG_PLAYBGM = 30;
	static final int CTXT_TAG_STOPBGM = 31;
	static final int CTXT_TAG_IMAGE = 32;
	static final int CTXT_TAG_FILL = 33;
	static final int CTXT_TAG_CSET = 34;
	static final int CTXT_TAG_CCLR = 35;
	static final int CTXT_TAG_SLIDE = 36;
		
	static final String CTXT_TAG_STR = "<";
	static final String CTXT_TAG_CLOSE_STR = ">";	
	static final int CTXT_TAG_CLOSE = '>';
	static final int CTXT_TAG_TERM = '/';
	static final String CTXT_KINSOKUCHAR = "。";

	/**
	 * Parallel to ATTRINFO_NAME and non-zero only for indexes 10 to 26; it gives the attribute bit
	 * a tag sets or clears, and tagBit2FNo maps a bit back to its index.
	 */
	static final int[] ATTRINFO_BIT = {0,0,0,0,0, 0,0,0,0,0, A_EACH, A_DELAY,A_FAST,A_VIB,A_MVFROMR, A_MVFROM, A_MVTO
			, A_REPUD, A_REPLR, A_ZOOMFROMRND, A_ZOOMFROM, A_SHAKE, A_SHAKEFRAME, A_SHINE, A_FDIN, A_FDOUT, A_FDINOUT, 0,0,0,0,0,0,0,0,0,0};
	/**
	 * Each line's first run starts at x = 12, and the first line of a cleared page starts at y =
	 * 10.
	 */
	static final int CTXT_MARGINX = 12;
	static final boolean DRAWN_DO_OPTIMIZE = false;
	static final int CTXT_MARGINY = 10;
	/////////////////////
	tState mState;
	/**
	 * The one shared reading state. Style fields are copied into each new run, and the w* fields
	 * carry pending effect start values into the next run.
	 */
	class tState {
		int waitState;
		int attr;
		int size;
		// TAGの状態
		int tagTouchCount,tagTouchCountSize;
		boolean tagTouchAutoMode;//自動進行モード
		/**
		 * tagWaitCt counts down once per update() call; tagWaitFPS is the reload value used when
		 * WAIT_EVERY repeats the wait for each character.
		 */
		int tagWaitCt,tagWaitFPS; // <wait>
		/**
		 * setAttrAfter2ndChar adds 2 to tagRepUDBaseCt for each split-off run, so consecutive runs
		 * copy a different oscillation phase.
		 */
		int tagRepUDBaseCt;
		int tagRepUDCt;
		int tagDelayBaseCt; // <delay>
		char tagFastChar;
		int r,g,b;
		int tagClrKind;
		/**
		 * While true, the A_FAST loop in update() is bypassed, so a `<wait=n>` still paces each
		 * character inside fast text.
		 */
		boolean waitPriorityThanFast;
		//
		int maxLineHeight;
		int cursAlpha;
		boolean cursAlphaFlag;
		int tagShakeFrameX,tagShakeFrameY,tagFd;
		/**
		 * drawOffset is the target scroll; drawOffsetSmoothScroll is the eased value that draw()
		 * and the visibility checks use.
		 */
		int drawOffset,drawOffsetSmoothScroll;
		int wx,wy,wsize,wa,wattr;//shared
	}
	/////////////////////
	class AStr {
		AStr() {
		}
		/**
		 * Sets full alpha and an empty string, then takes colour, size, attributes and pending
		 * effect values from the given state.
		 */
		AStr(tState _mstate) {
			this.a = 255;
			s = "";
			this.copyFromTextState(_mstate);
		}
		/**
		 * Called when a run is split off inside an effect. It re-rolls random start values so runs
		 * do not move alike, and bumps the shared phase so the following run oscillates out of
		 * step.
		 */
		void setAttrAfter2ndChar(tState _mstate) {
			if (U.B1(attr,A_MVFROMR)) {
				int _v = CTextVP.this.width();
				int _h = CTextVP.this.height();
				wx = U.rnd(-_v,_v);
				wy = U.rnd(-_h,_h);
			}
			if (U.B1(attr,A_ZOOMFROMRND)) {
				wsize = U.rnd(4,size*4);
			}
			if (U.B1ANY(attr,A_REPUD|A_REPLR)) {
				_mstate.tagRepUDCt = _mstate.tagRepUDBaseCt += 2;
			}
			if (U.B1ANY(attr,A_FDIN|A_FDINOUT)) wa = 0;
			if (U.B1(attr,A_FDOUT)) wa = 1;
		}
		/**
		 * Colour, size, attributes and height are always taken from the state. The pending effect
		 * values are copied only when the attribute test on attr passes.
		 */
		void copyFromTextState(tState _mstate) {
			r = _mstate.r;
			g = _mstate.g;
			b = _mstate.b;
			size = _mstate.size;
			attr = _mstate.attr;
			// Height includes the line spacing, so adding a run's height to its y gives the next
			// line's top.
			height = CTextVP.this.fontHeight(size)+CTextVP.this.CTXT_LINE_SPACE;
			if (U.B1ANY(attr,~(A_EACH|A_FAST))) {
				wx = _mstate.wx;
				wy = _mstate.wy;
				wattr = _mstate.wattr;
				wsize = _mstate.wsize;
				wa = _mstate.wa;
				wTagRepUDCt = _mstate.tagRepUDCt;
				wTagDelayCt = _mstate.tagDelayBaseCt;
				wTagFd = _mstate.tagFd;
				// 1回適用したら以降の文字には適用しない
				_mstate.wattr &= ~A_DELAY;
			}
		}
		void dealloc() {
			s = null;
		}
		String s;
		/**
		 * x and y are content coordinates before scrolling; draw() subtracts the scroll offset. A
		 * width of 0 marks a run that has no characters yet.
		 */
		int x,y,width,height,size,attr;
		int r;
		int g;
		int b;
		int a;
		// 上記のステータスから開始ステータスへ変化 更新用
		int wx,wy,wsize,wattr,wTagRepUDCt,wTagDelayCt,wa,wTagFd;
	}
	
	/**
	 * cr == cw means the buffer is empty; add() never lets cw catch up with cr, so at most 4095
	 * characters wait unread.
	 */
	int cr;   //read idx
	int cw;	//write idx
	int CTXT_CURS_BLINK;
	char[]mC = new char[CTXT_MAXCBUF];
	/**
	 * Scratch buffers reused by every tagCode call for the tag name and the raw parameter text.
	 */
	char[]sName = new char[CTXT_TAG_MAX_NAMELEN];
	char[]sParam = new char[CTXT_TAG_MAX_PARAMELEN];
	String mSlideFile;
	int mSlideNowNo,mSlideStartNo,mSlideEndNo,mSlideAutoCounter;
	int CTXT_LINE_SPACE=6;
	int CTXT_UPDATE_COUNT=1;
	int CTXT_MAG_CHARIMAGE=100;
	/**
	 * When set, tagTouch returns without setting a wait, and image or fill wipes get a 0 ms
	 * duration. A long rightward drag in eventTouchUp sets it; the next touch-down clears it.
	 */
	boolean fastForward;

	/**
	 * Stacks of previous values, pushed by opening tags and popped by closing tags, so nested tags
	 * restore the outer setting.
	 */
	UStack mStkTagSize; // <size>
	UStack mStkTagC; // <c>
	UStack mStkTagA; // <a>
	CImageVP mImgVP;
	CImageButtonVP mSlideL,mSlideR;

	Bitmap mImgCurs;
	/**
	 * mArry holds the runs of the current page in layout order; draw() relies on their y values
	 * never decreasing.
	 */
	UArrayList<AStr> mArry;
	UArrayList<AStr> mArryLog;
	int mDefaultFontSize = 22;
	int mLogHeight;
	int mTouchDownX,mTouchDownY;
	int mArryLogOffset,mArryLogOffsetSave;
	int mTouchesPX,mTouchesPY;
	/**
	 * Number of log entries that setBackLogMode appended on entry, so the same number can be
	 * removed on exit.
	 */
	int mAddLogN;
	HashMap<String, Integer> mTagValDic;
	HashMap<String, TagCSetInfo> mTagCharDic;
	/////////////////////
    public CTextVP() { }
	public CTextVP(CView v) {
		super(v);
		initCTextVP(mDefaultFontSize);
	}
	public CTextVP(CView v, int l,int t,int w,int h) {
		super(v,l,t,w,h);
		initCTextVP(mDefaultFontSize);
	}
	/**
	 * mState must exist before resetStatus and resetAStrArray, because the first run copies it.
	 * The blink step divides 255 by two thirds of mV.FPS: if mV.FPS is 30, that is 255/20 = 12 per
	 * frame.
	 */
	public void initCTextVP(int _fontSize) {
		this.mDefaultFontSize = _fontSize;
		mState = new tState();
		mStkTagSize = new UStack(32,_fontSize);
		mStkTagC = new UStack(32,Color.rgb(255,255,255));
		mStkTagA = new UStack(32,0);
		resetStatus();
		resetAStrArray();
		resetLogAStrArray();
		mImgCurs = null;
		mTagValDic = new HashMap<>();
		mTagCharDic = new HashMap<>();
		CTXT_CURS_BLINK = 255/(mV.FPS*2/3);
	}
	@Override
	public void dealloc() {
		mImgCurs = null;
		mArry = null;
		mArryLog = null;
		mStkTagSize = null;
		mStkTagC = null;
		mStkTagA = null;
		mTagValDic = null;
		mTagCharDic = null;
		mImgVP = null;
		super.dealloc();
	}
	/**
	 * Must be called before any image, fill or slide tag runs, since those use mImgVP directly.
	 * eventWipeEnd matches the name set here.
	 */
	public void setTagImageVP(CImageVP _itv) {
		mImgVP = _itv;
		mImgVP.setName("ImgADVP");
	}
	public void setLineSpace(int _n) {
		CTXT_LINE_SPACE = _n;
		// maxLineHeight only grows here; a smaller spacing takes effect from the next line.
		mState.maxLineHeight=Math.max(mState.maxLineHeight,(fontHeight(mState.size)+CTXT_LINE_SPACE));
	}
	public void setMagCharImage(int _percent100) {
		CTXT_MAG_CHARIMAGE = _percent100;
	}
	/**
	 * Trims the backlog, then appends copies of the current page below it, plus one empty
	 * separator entry. Returns the number of entries added.
	 */
	int addLog() {
		int _ln = 0;
		{//古い奴を削除
			// Walks the log from newest to oldest, adding each distinct row's height. Once the
			// total reaches 1600, it trims the older entries and shifts the rest so the first row
			// starts at y = 0.
			int y=-1,yWin=0;
			int sz=mArryLog.size();
			for (int idx=sz-1;idx>=0;idx--) {
				AStr as=mArryLog.get(idx);
				if (y != as.y) {
					y = as.y;
					yWin+=as.height;
				}
				if (yWin<1600) continue;
				mArryLog.removeSize(0,idx);
				y = mArryLog.get(0).y;
				for (int i=0;i<mArryLog.size();i++) {
					mArryLog.get(i).y -= y;
				}
				break;
			}
		}
		//
		int sz = mArry.size();
		// The page always ends with a run, often an empty one after a line break; leaving it out
		// keeps the log free of a blank trailing entry.
		if (mArry.lastObject().width == 0) sz--;//最後が改行だったら無視
		if (sz <= 0) return _ln;
		_ln += sz;
		//座標計算
		AStr _last = mArryLog.lastObject();
		// Shift so the page's first row sits just below the last log entry. Example: last entry y
		// 200, height 30, first page run y 10 gives 220, so that run lands at 10 + 220 + 10 = 240.
		int _lastmostY = -mArry.get(0).y;
		if (_last != null) {
			_lastmostY += _last.y + _last.height;
		}
		for (int idx=0;idx<sz;idx++) {
			AStr asl = mArry.get(idx);
			AStr as = new AStr();
			as.s = asl.s;
			as.size = asl.size;
			// Copies get attr 0 and alpha 255, so text in the backlog is static and fully visible.
			as.attr = 0;
			as.width = asl.width;
			as.height = asl.height;
			as.x = asl.x;
			as.y = asl.y + _lastmostY +CTXT_MARGINY;
			as.a = 255;
			as.r = asl.r;
			as.g = asl.g;
			as.b = asl.b;
			mArryLog.add(as);
			_last = as;
		}
		// 改行コード
		{
		AStr astr = new AStr();
		astr.s = "";
		astr.size = _last.size;
		astr.attr = 0;
		astr.width = 0;
		astr.height = CTXT_LINE_SPACE+8;
		astr.x = CTXT_MARGINX;
		astr.y = _last.y+_last.height;
		mArryLog.add(astr);
		_ln++;
		}
		return _ln;
	}
	String tagFNo2Name(int _fno) {
		if (_fno >= CTXT_TAGSN) return "UnknownTag";
		return ATTRINFO_NAME[_fno];
	}
	/**
	 * Returns 0 when no tag uses the bit, and 0 maps to the empty name.
	 */
	int tagBit2FNo(int _bit) {
		for (int idx=CTXT_TAG_ATTR_STARTNO;idx<CTXT_TAGSN;idx++) if (ATTRINFO_BIT[idx]==_bit) return idx;
		return 0;
	}
	String tagBit2Name(int _bit) {
		return tagFNo2Name(tagBit2FNo(_bit));
	}
    /**
     * Advances first, so this returns the character after the one at cr.
     */
    char inccrChr(){ inccr(); return mC[cr]; }
	void inccr(){ cr++; cr&=CTXT_MAXCBUF_MASK; }
	/////////////////////////////////////////////////////////////////////////////////////////
	private void resetStatus() {
		mState.attr = 0;
		mState.waitPriorityThanFast = false;
		mState.size = mDefaultFontSize;
		mState.b = 255;
		mState.g = 255;
		mState.r = 255;
		setFontSize(mDefaultFontSize);
		mState.maxLineHeight=(fontHeight(mDefaultFontSize)+CTXT_LINE_SPACE);
		mState.drawOffsetSmoothScroll = mState.drawOffset = 0;
		mState.waitState = 0;
		mState.tagFastChar = '\0';
		mState.tagShakeFrameX = mState.tagShakeFrameY = 0;
		mState.tagRepUDBaseCt = mState.tagRepUDCt = 0;
		mState.tagDelayBaseCt = 0;
		mState.tagWaitCt = mState.tagWaitFPS = 0;
		mState.tagClrKind = 0;
	}
	/**
	 * Always leaves one empty anchor run at the margins, so mArry.lastObject() has a run to return
	 * afterwards.
	 */
	private void resetAStrArray() {
		if (mArry == null) mArry = new UArrayList<AStr>();
		else {
			for (int idx=0;idx<mArry.size();idx++) mArry.get(idx).dealloc();
			mArry.clear();
		}
		AStr astr = new AStr(mState);
		astr.x = CTXT_MARGINX;
		astr.y = CTXT_MARGINY;
		mArry.add(astr);
	}
	private void resetLogAStrArray() {
		if (mArryLog == null) mArryLog = new UArrayList<AStr>();
		else {
			for (int idx=0;idx<mArryLog.size();idx++) mArryLog.get(idx).dealloc();
			mArryLog.clear();
		}
	}
	/**
	 * Bottom edge of the last entry, or 0 for an empty list; it is used as the backlog's content
	 * height.
	 */
	public int getTextTotalHeight(UArrayList<AStr> _list) {
		int th = 0;
		int sz = _list.size();
		if (sz > 0) {
			th = _list.get(sz-1).y + _list.get(sz-1).height;
		}
		return th;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	boolean tagCode() { //tag 直後 からの文字列抽出
		boolean _open;
		String[]sParams = new String[CTXT_TAG_MAX_PARAMS];
		char c;
		int tmpcr = cr;
		int attrBit = 0; // 開閉で切り替える属性
		c = mC[cr];
		if (c == CTXT_TAG) { inccr(); return false; }//'<<'
		if (c == '/') { //'</tag'
			c = inccrChr();
			if (c == '/') { // コメント
				// A `<//` comment runs to the next '>'; if the buffer ends first, the comment
				// still counts as consumed and cr is left at cw.
				do { inccr(); if (cr == cw) return true; } while (mC[cr] != CTXT_TAG_CLOSE);
				c = inccrChr();
				if (c == '\n') inccr();
				else if (c == '\r') { inccr();inccr(); }
				return true;
			}
			_open = false;
		}else{
			_open = true;
		}
		//////////////////////////////////
		//get tag name, params
		//////////////////////////////////
		int sz = 0;
		int szParam = 0;
		// The name ends at '>', a space or '='. After a space or '=', the rest up to an unquoted
		// '>' becomes the raw parameter text, capped at 511 characters.
		while (sz < CTXT_TAG_MAX_NAMELEN) {
			if (c == CTXT_TAG_CLOSE) {
				c = inccrChr();
				// <@> の直後の改行は残す
				if (sz != 1 || sName[0] != '@') {
					if (c == '\n') inccr();
					else if (c == '\r') { inccr();inccr(); }
				}
				break;
			}
			if (c == ' ' || c == '=') {
				boolean _literal = false;
				c = inccrChr();
				while (true) {
					sParam[szParam++] = c;
					c = inccrChr();
					if (c == CTXT_TAG_LITERALCHR) _literal = !_literal;
					if (c == CTXT_TAG_CLOSE && !_literal) {
						c = inccrChr();
						if (c == '\n') { inccr(); }
						else if (c == '\r') { inccr();inccr(); }
						break;
					}
					if (szParam >= CTXT_TAG_MAX_PARAMELEN-1) break;
				}
				break;
			}
			sName[sz++] = c;
			c = inccrChr();
		}
		//////////////////////////////////
		//スクリプトコマンド解析
		//////////////////////////////////
		if (sz >= CTXT_TAG_MAX_NAMELEN) {//tag 名称が長すぎ
			cr = tmpcr;
			return false;
		}
		sName[sz] = 0;
		sParam[szParam] = 0;
		// Names are lower-cased, so `<SIZE=30>` and `<size=30>` behave the same.
		String sNames = new String(sName,0,sz).toLowerCase();
		int pC = 0;
		if (szParam > 0) {
			String chkStr = new String(sParam,0,szParam);
			// Parameters are split on commas; StringTokenizer skips empty tokens, so "1,,2" yields
			// two entries, and pC counts them.
			StringTokenizer st = new StringTokenizer( chkStr,"," );
			while( st.hasMoreTokens() ){
				sParams[pC++] = st.nextToken();
			}
		}
		// Many cases test mAStr.width == 0: when no character has been added since the last split,
		// effect values go straight into this run instead of a new one.
		AStr mAStr = mArry.lastObject();
		for (int idx=0;idx<CTXT_TAGSN;idx++) {
			if (!sNames.equals(ATTRINFO_NAME[idx])) continue;
			int op = idx;
			// 名前なしの閉じタグは直前の属性タグを閉じる
			if (idx == 0 && mState.attr != 0) op = tagBit2FNo(mStkTagA.pop());
			switch (op) {
			case CTXT_TAG_A: //a
				// a, f and af work only as closing tags; an opening `<a>` is printed literally.
				// `</a>` clears every attribute, `</f>` restores white text at the default size.
				if (_open) { cr = tmpcr; return false; }
				mStkTagA.reset();
				tagA();
				break;
			case CTXT_TAG_F: //f
				if (_open) { cr = tmpcr; return false; }
				tagF();
				break;
			case CTXT_TAG_AF: //a+f
				if (_open) { cr = tmpcr; return false; }
				mStkTagA.reset();
				tagA();
				tagF();
				break;
			// Ruby text: a size-9 run placed at the right end of the last run and raised above it,
			// inserted before that run. Only the delay bit carries over, so it shows in sequence
			// with delayed text.
			case CTXT_TAG_R: { //r //ルビ
				AStr _s = new AStr(mState);
				_s.size = (9);
				_s.height = fontHeight(9);
				_s.width = stringWidth(sParams[0],9);
				_s.x = mAStr.x + mAStr.width;
				_s.y = mAStr.y - _s.height + 6;
				_s.s = sParams[0];
				_s.r = 255;
				_s.g = 255;
				_s.b = 208;
				_s.a = 255;
				_s.attr = (mState.attr&A_DELAY); // DELAYのみ引き継ぐ
				if ((mState.attr&A_DELAY) != 0) _s.wTagDelayCt = mState.tagDelayBaseCt;
				mArry.add(mArry.indexOf(mAStr), _s);
				break;}
			// Opening pushes the current size; closing pops, and a popped value of 6 or less falls
			// back to the default size.
			case CTXT_TAG_SIZE: {//size /size=
				int modSize;
				if (_open) {
					mStkTagSize.push(mState.size);
					modSize = U.atoi(sParams[0]);
				}else{
					modSize = mStkTagSize.pop();
					if (modSize <= 6) modSize = mDefaultFontSize;
				}
				tagSize(modSize);
				break;}
			// The opening form needs three colour parameters; closing restores the packed RGB that
			// was pushed.
			case CTXT_TAG_C: //c
				if (_open) {
					mStkTagC.push(Color.rgb(mState.r,mState.g,mState.b));
					tagC(U.atoi(sParams[0]),U.atoi(sParams[1]),U.atoi(sParams[2]));
				}else{
					tagC(mStkTagC.pop());
				}
				break;
			// The clear kind persists in mState, so a later bare `<clr>` reuses the last kind. The
			// shown page is always copied to the backlog first.
			case CTXT_TAG_CLR: {//clr <clr=1>
				if (pC > 0) mState.tagClrKind = U.atoi(sParams[0]);
				tagClr(mState.tagClrKind,true/*addlog*/);
				}break;
			case CTXT_TAG_TOUCH: //@
				tagTouch();
				if (debug(2)) dbgAStr(mArry);
				break;
			// `<wait=n>` waits n ms before every character and beats fast mode; `<wait>` waits
			// until visible animations finish. `</wait=n>` waits once, `</wait>` cancels timed
			// waits.
			case CTXT_TAG_WAIT: //wait=n
				if (_open) {
					if (pC > 0) {
						mState.waitPriorityThanFast = true; // FASTより優先する
						mState.waitState |= WAIT_EVERY|WAIT_TIME;
						mState.tagWaitFPS = mState.tagWaitCt = U.INTms2FPS(mV.FPS,U.atoi(sParams[0]));
					}else{
						// <wait> 文字アニメが終わるまで待つ
						mState.waitState |= WAIT_TEXT_ANIM;
					}
				}else{
					mState.waitPriorityThanFast = false; // FASTに戻す
					if (pC > 0) {
						mState.waitState &= ~WAIT_EVERY;
						mState.waitState |= WAIT_TIME;
						mState.tagWaitFPS = mState.tagWaitCt = U.INTms2FPS(mV.FPS,U.atoi(sParams[0]));
					}else{
						mState.waitState &= ~(WAIT_TIME|WAIT_EVERY);
						mState.tagWaitFPS = mState.tagWaitCt = 0;
					}
				}
				break;
			case CTXT_TAG_EACH:
				// Repeating an open or close in the state that already holds does nothing, so the
				// stack does not get a duplicate bit.
				if (_open ? U.B1(mState.attr,A_EACH) : U.B0(mState.attr,A_EACH)) break;
				attrBit = A_EACH;
				break;
			case CTXT_TAG_DELAY:
				if (_open) {
					mState.tagDelayBaseCt = U.INTms2FPS(mV.FPS,U.atoi(sParams[0]));
					// If the current run is still empty, it is marked delayed directly; otherwise
					// the mark goes into mState.wattr, and copyFromTextState hands it to the next
					// run.
					if (mAStr.width == 0) {
						mAStr.wattr |= A_DELAY;
						mAStr.wTagDelayCt = mState.tagDelayBaseCt;
					}else mState.wattr |= A_DELAY;
				}else {
					mState.tagDelayBaseCt = 0;
				}
				attrBit = A_DELAY;
				break;
			case CTXT_TAG_FAST:
				mState.tagFastChar = '\0';
				if (_open) {
					if (pC > 0) {
						// The first character of the parameter becomes the stop character for fast
						// mode; a backslash means newline, so `<fast=\>` streams up to each line
						// break.
						mState.tagFastChar = sParams[0].charAt(0);if (mState.tagFastChar=='\\') mState.tagFastChar='\n';//改行
					}
					mState.waitPriorityThanFast = false;
				}
				attrBit = A_FAST;
				break;
			case CTXT_TAG_VIB: // does not support
				break;
			case CTXT_TAG_MVFROMR:
				if (_open) {
					int r = width(),r2 = height();
					mState.wx = U.rnd(-r,r);
					mState.wy = U.rnd(-r2,r2);
					if (mAStr.width == 0) { mAStr.wx = mState.wx; mAStr.wy = mState.wy; }
				}
				attrBit = A_MVFROMR;
				break;
			case CTXT_TAG_MVFROM:
				if (_open) {
					mState.wx = U.atoi(sParams[0]);
					mState.wy = U.atoi(sParams[1]);
					if (mAStr.width == 0) { mAStr.wx = mState.wx; mAStr.wy = mState.wy; }
				}
				attrBit = A_MVFROM;
				break;
			case CTXT_TAG_MVTO:
				if (_open) {
					if (pC > 0) {
						mState.wx = U.atoi(sParams[0]);
						// With parameters, the target y is shifted by the current scroll so it
						// refers to the visible area. Without them, it is near the centre: width
						// 480, height 320, line height 28 and no scroll give (232, 146).
						mState.wy = U.atoi(sParams[1])+mState.drawOffset;
					}else{
						mState.wx = width()/2-8;
						mState.wy = (height()-mState.maxLineHeight)/2+mState.drawOffset;
					}
					if (mAStr.width == 0) { mAStr.wx = mState.wx; mAStr.wy = mState.wy; }
				}
				attrBit = A_MVTO;
				break;
			case CTXT_TAG_REPUD:
				attrBit = A_REPUD;
				break;
			case CTXT_TAG_REPLR:
				attrBit = A_REPLR;
				break;
			case CTXT_TAG_ZOOMFROMRND:
				if (_open) {
					mState.wsize = U.rnd(4,mState.size*4);
					if (mAStr.width == 0) mAStr.wsize = mState.wsize;
				}
				attrBit = A_ZOOMFROMRND;
				break;
			case CTXT_TAG_ZOOMFROM:
				if (_open) {
					mState.wsize = U.atoi(sParams[0]);
					if (mAStr.width == 0) mAStr.wsize = mState.wsize;
				}
				attrBit = A_ZOOMFROM;
				break;
			case CTXT_TAG_SHAKE:
				attrBit = A_SHAKE;
				break;
			case CTXT_TAG_SHAKEFRAME:
				if (_open) {
					// Saves mX and mY so draw() can jitter around them and the closing tag can
					// restore them.
					mState.tagShakeFrameX = mX;
					mState.tagShakeFrameY = mY;
				}else{
					mState.attr &= ~A_SHAKEFRAME;
					mX = mState.tagShakeFrameX;
					mY = mState.tagShakeFrameY;
				}
				attrBit = A_SHAKEFRAME;
				break;
			case CTXT_TAG_SHINE:
				attrBit = A_SHINE;
				break;
			case CTXT_TAG_FDIN:
				if (_open) {
					mState.wa = 0;
					// The alpha step is 255 divided by U.INTms2FPS for the given ms, 800 by
					// default. If that returns 24, the step is 10, so alpha reaches 255 on the
					// 26th frame.
					mState.tagFd = 255 / U.INTms2FPS(mV.FPS,pC>0?U.atoi(sParams[0]):800);
					if (mAStr.width == 0) { mAStr.wa = 0; mAStr.wTagFd = mState.tagFd; }
				}
				attrBit = A_FDIN;
				break;
			case CTXT_TAG_FDOUT:
				if (_open) {
					mState.wa = 255;
					mState.tagFd = 255 / U.INTms2FPS(mV.FPS,pC>0?U.atoi(sParams[0]):800);
					if (mAStr.width == 0) { mAStr.wa = 255; mAStr.wTagFd = mState.tagFd; }
				}
				attrBit = A_FDOUT;
				break;
			case CTXT_TAG_FDINOUT:
				if (_open) {
					mState.wattr |= A_FDINOUT;
					mState.wa = 0;
					mState.tagFd = 255 / U.INTms2FPS(mV.FPS,pC>0?U.atoi(sParams[0]):800);
					if (mAStr.width == 0) { mAStr.wa = 0; mAStr.wattr |= A_FDINOUT; mAStr.wTagFd = mState.tagFd; }
				}else{
					mState.wattr &= ~A_FDINOUT;
				}
				attrBit = A_FDINOUT;
				break;
			case CTXT_TAG_VAL:
				// `<val=name+3>`, `<val=name-3>` and `<val=name=3>` change a named counter; a bare
				// `<val>` clears them all.
				if (pC > 0) tagVal(sParams[0]);
				else tagValReset();
				break;
			case CTXT_TAG_PLAYSE:
				tagPlaySE(sParams[0]);
				break;
			case CTXT_TAG_STOPSE:
				tagStopSE();
				break;
			case CTXT_TAG_PLAYBGM:
				tagPlayBGM(sParams[0],(pC < 2 ? 0 : U.atoi(sParams[1])));
				break;
			case CTXT_TAG_STOPBGM:
				tagStopBGM((pC < 1 ? 0 : U.atoi(sParams[0])),(pC < 2 ? 2000 : U.atoi(sParams[1])));
				break;
			case CTXT_TAG_IMAGE:
				tagImage(sParams[0],(pC > 1 ? U.atoi(sParams[1]):1));
				break;
			case CTXT_TAG_FILL: {
				// Black, opaque, speed 1 by default; alpha and speed are read only when all three
				// colour parameters are given.
				int _r=0,_g=0,_b=0,_a=255,_s=1;
				if (pC >= 3) {
					_r = U.atoi(sParams[0]);
					_g = U.atoi(sParams[1]);
					_b = U.atoi(sParams[2]);
					if (pC > 3) {
						_a = U.atoi(sParams[3]);
						if (pC > 4) _s = U.atoi(sParams[4]);
					}
				}
				tagFill(_r,_g,_b,_a,_s);
				}break;
			case CTXT_TAG_CSET:
				tagCSet(app,sParams[0],sParams[1],sParams[2].charAt(0),sParams[3].charAt(0));
				break;
			case CTXT_TAG_CCLR:
				if (pC < 1) tagCClr();
				else {
					tagCClr(sParams[0]);
				}
				break;
			case CTXT_TAG_SLIDE:
				tagSlide(sParams[0],U.atoi(sParams[1]),U.atoi(sParams[2]));
				break;
			default:
				break;
			}
			// Opening sets the bit and pushes it; an empty current run takes the bit, otherwise a
			// new run starts. Closing clears the bit and always starts a new run, so earlier text
			// keeps the effect.
			if (attrBit != 0) {
				if (_open) {
					mState.attr = U.B1SET(mState.attr,attrBit);
					mStkTagA.push(attrBit);
					if (mAStr.width == 0) mAStr.attr |= attrBit;
					else addNew();
				}else{
					mState.attr = U.B0RESET(mState.attr,attrBit);
					addNew();
				}
			}
			return true;
		}
		// ランタイム用独自タグ
		if (tagUserCommand(_open,sNames,U.createCopy(sParams))) return true;
		cr = tmpcr;
		return false;
	}
	/**
	 * Hook for a subclass to handle its own tags; here every unknown tag is refused.
	 */
	boolean tagUserCommand(boolean _open, String _sNames, String[] _sParams) {
		return false;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	void clrReset(boolean _arrySet) {
		//全アクションOFF
		mStkTagA.reset();
		//attr,wait ...reset
		resetStatus();
		//全文字キャッシュRESET
		tagClr(0,_arrySet);
		// Zeroing both indexes empties the buffer, so any text still unread is dropped.
		cw = 0;
		cr = 0;
	}
	public void clr() { resetAStrArray(); mState.drawOffsetSmoothScroll = mState.drawOffset = 0; }
	/**
	 * An empty run at the start of a line is resized in place, so no empty run is left behind.
	 * Otherwise a new run is split off, and the line height grows if the new size is taller.
	 */
	void tagSize(int _val) { 
		if (mState.size == _val) return;
		AStr mAStr = mArry.lastObject();
		if (mAStr.x == CTXT_MARGINX && mAStr.width == 0) {
			mAStr.size = mState.size = _val;
			mState.maxLineHeight=mAStr.height=(fontHeight(_val)+CTXT_LINE_SPACE);
		}else{
			mState.size = _val;
			mAStr = addNew();
			if (mAStr.height > mState.maxLineHeight)
				mState.maxLineHeight = mAStr.height;
		}
	}
	void tagC(int r, int g, int b) { // 文字色を変更
		// An unchanged colour returns early, so no needless empty run is split off.
		if (mState.r==r && mState.g==g && mState.b==b) return;
		mState.r=r; mState.g=g; mState.b=b;
		addNew();
	}
	void tagC(int rgb) { // 文字色を変更
		// Unpacks the colour: 0xFF8040 gives 255, 128, 64.
		int r2 = (0xff0000&rgb)>>16,g2 = (0x00ff00&rgb)>>8,b2 = (0x0000ff&rgb)>>0;
		if (mState.r==r2 && mState.g==g2 && mState.b==b2) return;
		mState.r=r2; mState.g=g2; mState.b=b2;
		addNew();
	}
	/**
	 * Kind 0 clears at once. Other kinds give each visible run an exit animation and set
	 * WAIT_TEXT_ANIM and WAIT_CLR, so update() waits for the animation and then clears.
	 */
	void tagClr(int _mode,boolean _arrySet) {
		if (_arrySet) addLog(); //表示中のデータをバックログへ追加
		///（１）そのまま
		if (_mode == 0) { clr(); return; }
		///（２）画面外へ
		mState.waitState |= WAIT_TEXT_ANIM;
		mState.waitState |= WAIT_CLR;
		int h=mState.drawOffsetSmoothScroll;
		// The window reaches 100 px past the bottom, so runs just below the view also animate.
		int max = h+height()+100;
		int cnt = 0;
		for (int idx=0;idx<mArry.size();idx++) {
			AStr mAStr = mArry.get(idx);
			if (mAStr.width == 0) continue;//改行は無視
			if (mAStr.y+mAStr.height <= h) continue;//表示範囲上
			if (mAStr.y > max) break;//表示範囲下
			//
			if (_mode == 1) { // fade out
				mAStr.attr = A_FDOUT;
				mAStr.wTagFd = 255 / U.INTms2FPS(mV.FPS,300);
				mAStr.wa = mAStr.a;
			}else if (_mode == 2) { // 下へ
				// Moves the run down 100 px and starts it 100 px back up, so it is first drawn
				// where it was, then eases downward while fading.
				mAStr.attr = A_FDOUT|A_MVFROM;
				mAStr.wTagFd = 255 / U.INTms2FPS(mV.FPS,500);
				mAStr.wa = mAStr.a;
				mAStr.wx = 0;
				mAStr.wy = -100;
				mAStr.y += 100;
			}else if (_mode == 3) { // 右へ
				mAStr.attr = A_FDOUT|A_MVFROM;
				mAStr.wTagFd = 255 / U.INTms2FPS(mV.FPS,500);
				mAStr.wa = mAStr.a;
				mAStr.wx = -200;
				mAStr.wy = 0;
				mAStr.x += 200;
			}else if (_mode == 4) { // 左右交互
				mAStr.attr = A_FDOUT|A_MVFROM;
				mAStr.wTagFd = 255 / U.INTms2FPS(mV.FPS,500);
				mAStr.wa = mAStr.a;
				// Counts only visible runs, so runs alternate right and left in layout order.
				cnt++;
				if ((cnt&1) != 0) {
					mAStr.x += 400;
					mAStr.wx = -400;
					mAStr.wy = 0;
				}else{
					mAStr.x -= 400;
					mAStr.wx = 400;
					mAStr.wy = 0;
				}
			}else if (_mode == 5) { // 中央へ
				mAStr.attr = A_FDOUT|A_MVTO;
				mAStr.wTagFd = 255 / U.INTms2FPS(mV.FPS,500);
				mAStr.wa = mAStr.a;
				// A_MVTO makes draw() move the run from its place to the centred target in the
				// visible area.
				mAStr.wx = (width()-mAStr.width)/2;
				mAStr.wy = (height()-mAStr.height)/2+mState.drawOffset;
			}
		}
	}
	/**
	 * In auto mode the wait ends by itself after 600 ms plus 90 ms per character read since the
	 * last touch; 20 characters give 2400 ms.
	 */
	void tagTouch() {
		if (fastForward) return;
		mState.cursAlpha = 0;
		mState.cursAlphaFlag = false;
		mState.waitState |= (WAIT_TOUCH);
		int frame=U.INTms2FPS(mV.FPS,600+mState.tagTouchCountSize*90);
		if (mState.tagTouchAutoMode) mState.tagTouchCount = frame;
	}
	/**
	 * Switching auto mode on during a touch wait starts the countdown at once.
	 */
	void tagTouchSetAutoMode(final boolean _aut) {
		mState.tagTouchAutoMode = _aut;
		if (mState.tagTouchAutoMode && (mState.waitState&(WAIT_TOUCH)) != 0) {
			int frame=U.INTms2FPS(mV.FPS,600+mState.tagTouchCountSize*90);
			mState.tagTouchCount = frame;
		}
	}
	void tagA() {
		mState.attr = 0;
		mState.waitState &= ~(WAIT_EVERY | WAIT_TIME);
		addNew();
	}
	void tagF() {
		tagC(255,255,255);
		tagSize(mDefaultFontSize);
	}
	/**
	 * The name ends at the first '=', '+' or '-'. With hp at 10, "hp+5" stores 15 and "hp=5"
	 * stores 5; a bare name stores its current value. Missing names start at 0.
	 */
	void tagVal(final String _exp) {
		final int sz=_exp.length();char ci='\0';int idx=0;
		for (;idx<sz;idx++) {
			ci = _exp.charAt(idx);
			if (ci=='=')break;
			if (ci=='+')break;
			if (ci=='-')break;
		}
		final String l=(idx>=sz)?_exp:_exp.substring(0,idx);
		int v = 0;
		if (mTagValDic.containsKey(l)) v=mTagValDic.get(l);
		if (ci=='=')			v = U.atoi(_exp.substring(idx+1,sz));
		else if (ci=='+')		v += U.atoi(_exp.substring(idx+1,sz));
		else if (ci=='-')		v -= U.atoi(_exp.substring(idx+1,sz));
		mTagValDic.put(l,v);
	}
	void tagValReset() { mTagValDic.clear(); }
	/**
	 * The sound hooks are empty here; a subclass can override them.
	 */
	void tagPlayBGM(String _idLoop,int _loopstart) {
	}
	void tagStopBGM(int _fadeMS,int _fadeStartLoopOffsetMS) {
	}
	void tagPlaySE(String _idSE) {
	}
	void tagStopSE() {
		// 未実装
	}

	/**
	 * Loads the image, scales it by CTXT_MAG_CHARIMAGE percent and adds it as a part. L/R and T/B
	 * place it at an edge, any other letter centres it. Example: 200 px wide at 150 % is 300; with
	 * R in an 800 px view, x = 500.
	 */
	void tagCSet(Context _ta, String _tid,String _idtouchOFF, char _cx,char _cy) {
		Bitmap _tex = U.loadImage(_ta,_idtouchOFF);

		final int _w = (_tex.getWidth()*CTXT_MAG_CHARIMAGE/100);
		final int _h = (_tex.getHeight()*CTXT_MAG_CHARIMAGE/100);
		CImageVP _ivp = new CImageVP(mV,0,0,_w,_h);
		mV.addParts(_ivp,101);
		_ivp.setImage(_tex);

		int _x,_y;
		final char L='L';
		final char l='l';
		final char R='R';
		final char r='r';
		final char C='C';
		final char B='B';
		final char b='b';
		final char T='T';
		final char t='t';
		if (_cx == L || _cx == l) { _x = 0; _cx = L; }
		else if (_cx == R || _cx == r) { _x = mV.width()-_w; _cx = R; }
		else { _x = (mV.width()-_w)/2;_cx = C; }
		if (_cy == T || _cy == t) { _y = 0; _cy = T; }
		else if (_cy == B || _cy == b) { _y = mV.height()-_h; _cy = B; }
		else  { _y = (mV.height()-_h)/2;_cy = C; }
		_ivp.setSize(_x,_y,_w,_h);

		TagCSetInfo ta = mTagCharDic.get(_tid);
		// Reusing an id removes the old part and updates the existing record, so each id keeps one
		// image on screen.
		if (ta == null) {
			ta = new TagCSetInfo(_idtouchOFF,_ivp,_cx,_cy);
			mTagCharDic.put(_tid,ta);
		}else{
			mV.delParts(ta.vp);
			ta.vp = _ivp;
			ta.file = _idtouchOFF;
			ta.xpos = _cx;
			ta.ypos = _cy;
		}
	}
	void tagCClr(String _tid) {
		TagCSetInfo ta = mTagCharDic.get(_tid);
		if (ta != null) {
			mV.delParts(ta.vp);
			mTagCharDic.remove(_tid);
		}
	}
	void tagCClr() {
		for (Map.Entry<String,TagCSetInfo> _e : mTagCharDic.entrySet()) {
			mV.delParts(_e.getValue().vp);
		}
		mTagCharDic.clear();
	}
	void tagImage(String _pimg, int _speed) {
		// WAIT_IMAGE_ANIM holds update() until eventWipeEnd fires for the image part; fast-forward
		// makes the wipe take 0 ms.
		final int _ms = (fastForward ? 0 : 800);
		mState.waitState |= WAIT_IMAGE_ANIM;
		mImgVP.addCImageVPEvent(this);
		mImgVP.setImageFit(_pimg,_speed+1,_ms,255);
	}
	void tagFill(int _r, int _g, int _b, int _a, int _speed)	{
		final int _ms = (fastForward ? 0 : 800);
		mState.waitState |= WAIT_IMAGE_ANIM;
		mImgVP.addCImageVPEvent(this);
		mImgVP.setColor(Color.rgb(_r,_g,_b),_speed+1,_ms,_a);
	}
	@Override
	public void eventWipeEnd(CImageVP _ivp) { // CImageVPイベントListener
		// Only the part named in setTagImageVP releases the wait; the listener is removed so later
		// wipes do not call back.
		if ("ImgADVP".equals(_ivp.name())) {
			mState.waitState &= ~WAIT_IMAGE_ANIM;
			_ivp.delCImageVPEvent();
		}
	}


	/**
	 * Image names join the prefix and number: ("pic", 1, 3) shows pic1 to pic3. The right button
	 * starts at "1/3", and the left one is hidden on the first slide.
	 */
	void tagSlide(String _pimg,int _no,int _max) {
		mSlideFile = _pimg;
		mSlideNowNo = mSlideStartNo = _no;
		mSlideEndNo = _max;
		mSlideAutoCounter = U.INTms2FPS(mV.FPS,SLIDE_AUTO_TIME);
		mImgVP.setImageFit(_pimg+_no);
		mState.waitState |= WAIT_SLIDE;
		{
			Bitmap _imgl = U.loadImage(app,"bt_left");
			Bitmap _imgr = U.loadImage(app,"bt_right");
			mSlideL = new CImageButtonVP(mV,this,0,mV.height()-_imgl.getHeight(),_imgl,null,null);
			mSlideR = new CImageButtonVP(mV,this,mV.width()-_imgr.getWidth(),mV.height()-_imgr.getHeight(),_imgr,null,"1/"+(_max-_no+1));
			mV.addParts(mSlideL,300);
			mV.addParts(mSlideR,300);
			mSlideL.setVisible(false);
		}
	}

	/**
	 * Entering appends the current page to the log and scrolls to its end; a log shorter than the
	 * view gets offset 0. Leaving removes those entries again, so the page is not logged twice
	 * when it is later cleared.
	 */
	public void setBackLogMode(boolean _b) {
		if (_b) {
			if ((mState.waitState&WAIT_BACKLOG)!=0) return;
			mState.waitState|= WAIT_BACKLOG;
			mAddLogN = addLog();
			mLogHeight = mArryLogOffset = getTextTotalHeight(mArryLog) - height();
			if (mArryLogOffset < 0) mLogHeight = mArryLogOffset = 0;
		}else{
			if ((mState.waitState&WAIT_BACKLOG)==0) return;
			mArryLog.removeSize(mArryLog.size()-mAddLogN,mAddLogN);
			mState.waitState&= ~WAIT_BACKLOG;
		}
	}
	@Override
	public void eventClick(CImageButtonVP _view) {
		// Advancing past the last slide ends the wait and removes both buttons. Otherwise the
		// counter shows the position: start 1, end 3, now 2 gives "2/3". Each step restarts the
		// auto-advance timer.
		if (_view == mSlideR) {
			if (++mSlideNowNo > mSlideEndNo) {
				mState.waitState &= ~WAIT_SLIDE;
				mV.delParts(mSlideL);
				mV.delParts(mSlideR);
				return;
			}else if (mSlideNowNo > mSlideStartNo) mSlideL.setVisible(true);
			mImgVP.setImageFit(mSlideFile+mSlideNowNo);
			mSlideR.setButtonText(((mSlideNowNo-mSlideStartNo+1)+"/"+(mSlideEndNo-mSlideStartNo+1)));
			mSlideAutoCounter = U.INTms2FPS(mV.FPS,SLIDE_AUTO_TIME);
		}else if (_view == mSlideL) {
			if (mSlideNowNo <= mSlideStartNo) return;
			if (--mSlideNowNo == mSlideStartNo) mSlideL.setVisible(false);
			mImgVP.setImageFit(mSlideFile+mSlideNowNo);
			mSlideR.setButtonText(((mSlideNowNo-mSlideStartNo+1)+"/"+(mSlideEndNo-mSlideStartNo+1)));
			mSlideAutoCounter = U.INTms2FPS(mV.FPS,SLIDE_AUTO_TIME);
		}
	}
	@Override
	public void eventMoved(CImageButtonVP _view) { }
   	/**
   	 * Starts a new line at the margin, reusing an empty last run if there is one. y moves down by
   	 * the tallest height on the line just ended; then random effect values are re-rolled for the
   	 * new run.
   	 */
   	AStr addNewLine() {
		if (mArry.size() > CTXT_MAXSBUF) { mArry.remove(0); }
		AStr last = mArry.lastObject(),s;
		if (last != null && last.width==0) { //テキストタグだけだった時
			s = last;
			last.copyFromTextState(mState);
			last.x = CTXT_MARGINX;
			last.y = last.y+mState.maxLineHeight;
			mState.maxLineHeight = last.height;
		}else{
			s = new AStr(mState);
			mArry.add(s);
			s.x = CTXT_MARGINX;
			s.y = last.y+mState.maxLineHeight;
			mState.maxLineHeight = last.height;
		}
		s.setAttrAfter2ndChar(mState);

		return s;
	}
	/**
	 * Reuses an empty last run by refreshing its style; otherwise starts a run just right of the
	 * last one on the same row.
	 */
	AStr addNew() {
		if (mArry.size() > CTXT_MAXSBUF) { mArry.remove(0); }
		AStr last = mArry.lastObject(),s;
		if (last != null && last.width==0) { //テキストタグだけだった時
			s = last;
			s.copyFromTextState(mState);
			return s;
		}
		s = new AStr(mState);
		mArry.add(s);
		s.x = last.x+last.width;
		s.y = last.y;
		return s;
	}
	/**
	 * A newline just starts a new line and returns false. Returns true only when the line was
	 * wrapped automatically, which lets update() undo a wrap just before an explicit newline.
	 */
	boolean appendChar(char _c, boolean _windowWidthOverInsertforce) { // 末尾に追加
		if (_c == '\n') { addNewLine(); return false; }
		String l = ""+_c;
		int w = stringWidth(l,mState.size);

		AStr s = mArry.lastObject();
		//禁則処理
		boolean autoAddNewLine = false;
		// One '。' width is kept free at the right edge, and '、' and '。' never wrap, so closing
		// punctuation can hang at the end of a full line.
		if (!_windowWidthOverInsertforce && _c != '、' && _c != CTXT_KINSOKUCHAR.charAt(0)
				&& s.x+s.width+w > width()-stringWidth(CTXT_KINSOKUCHAR)) {
			s = addNewLine();//改行
			autoAddNewLine = true;
		}
		// Scrolling only grows: a run at y 300 with height 28 in a 320 px view makes drawOffset at
		// least 8.
		int dh = s.y+s.height-height();
		if (dh > 0) if (dh>mState.drawOffset) mState.drawOffset = dh;

		s.s = s.s + l;
		s.width += w;

		// With <each> and any other effect on, every character gets its own run, so the effect
		// applies to each character separately.
		if (U.B1(mState.attr,A_EACH) && U.B1ANY(mState.attr,~A_EACH)) {
			AStr _s = addNew();
			_s.setAttrAfter2ndChar(mState);
		}
		return autoAddNewLine;
	}
	void dbgAStr(UArrayList<AStr> _mAStr) {
		if (!debug(2)) return;
		String dbg = "\n--x---y-+idx+-<attr>[str]------ "+_mAStr.size()+"Items ";
		int osty = -9999;
		int stya = 0;
		for (int idx=0;idx<_mAStr.size();idx++) {
			AStr _as = _mAStr.get(idx);
			if (osty != _as.y) {
				osty = _as.y;
				dbg += "\n"+_as.x+","+_as.y+"|"+idx+"|";
				if (stya != _as.attr) {
					stya = _as.attr;
					dbg += "<"+Integer.toHexString(stya)+">";
				}else{
					dbg += "[";
				}
			}else{
				dbg += "[";
			}
			dbg += _as.s+"]";
		}
	}
	/**---------------------------------------------------------------------
	 *  タグ終了位置推定
	 *---------------------------------------------------------------------*/
	protected int skipTags(int _ridx) {
		char ci;
		// Steps over consecutive tags from the given index and returns the first text position, or
		// cw. For `<<` it returns the first '<', which is printed text.
		int ridx = _ridx;
		while (ridx != cw) {
			if (mC[ridx] != CTXT_TAG) return ridx;
			ridx = incc(ridx); //next
			ci = mC[ridx];
			if (ci == CTXT_TAG) return decc(ridx);// '<<'
			// A touch tag keeps the newline after it, as tagCode does, so that newline is returned
			// here.
			if (ci == '@') {
				while (mC[ridx] != CTXT_TAG_CLOSE) {
					ridx = incc(ridx);
					if (ridx == cw) return ridx;
				}
				ridx = incc(ridx);
				return ridx;
			}
			while (mC[ridx] != CTXT_TAG_CLOSE) {
				ridx = incc(ridx);
				if (ridx == cw) return ridx;
			}
			ridx = incc(ridx);
			if (mC[ridx] == '\n') ridx = incc(ridx); // skip NEWLINE
		}
		return ridx;
	}
	@Override
	protected void main() { 
	}
	/**
	 * h is the scroll offset and max the view height. Runs above the window are skipped, and
	 * drawing stops at the first run below it, so the list must stay in y order.
	 */
	void draw(UArrayList<AStr> _mAStr, int h, int max) {
		int x,y;
		String s;
		int bottom = h+max;
		int size,osize,red,green,blue,alpha,oalpha,oblue,ored,ogreen,attr;
		// 256 is outside every colour range, so the first drawn run always sets the paint colour.
		oalpha=ogreen=ored=oblue=256;
		AStr stk_as = null;
		osize = fontSize();
		for (int idx=0;idx<_mAStr.size();idx++) {
			AStr s1 = _mAStr.get(idx);
			// The previous entry is tracked even when it was skipped, so the delay check can tell
			// whether it is still waiting.
			AStr prev_as = stk_as;
			stk_as = s1;
			if (s1.y+s1.height <= h) continue;//表示範囲上
			if (s1.y > bottom) return;//表示範囲下
			if (s1.width == 0) continue;//改行は無視
			x = s1.x;
			y = s1.y;
			s = s1.s;
			size = s1.size;
			red = s1.r;
			green = s1.g;
			blue = s1.b;
			alpha = s1.a;
			attr = s1.attr;
			int _aMask = attr&~(A_EACH|A_FAST);
			if (_aMask != 0) {
				// Only while the shared state still has shake-frame on; closing the tag stops the
				// jitter even if runs keep the bit.
				if ((attr&A_SHAKEFRAME) != 0 && (mState.attr&A_SHAKEFRAME) != 0) { //<SHAKEFRAME>
					int _rd=3;
					mX = mState.tagShakeFrameX+U.rnd(-_rd,_rd);
					mY = mState.tagShakeFrameY+U.rnd(-_rd,_rd);
				}
				int stk_attr = 0;
				if (prev_as != null) stk_attr = prev_as.attr;
				// With a delay pending, the run is drawn in place while its delay counts down.
				// Afterwards it swaps to a move: x 100 with target 232 becomes x 232 with wx -132,
				// so it eases from 100 to 232.
				if ((attr&A_MVTO) != 0) {
					if ((attr&A_DELAY) != 0) {
						_aMask = attr&~(A_EACH|A_DELAY|A_FAST);
						// 直前の文字のディレイが終わるまで待つ
						if (((s1.wattr&A_DELAY) != 0 || (stk_attr&A_DELAY) == 0) && --s1.wTagDelayCt <= 0)
							s1.attr = U.B0RESET(s1.attr,A_DELAY);
					}else {
						// 指定位置からもとの位置への移動に切り替える
						s1.attr &= ~(A_MVTO);
						s1.attr |= (A_MVFROM);
						s1.x = s1.wx;
						s1.y = s1.wy;
						//アニメーション用の差分値を更新
						s1.wx = x-s1.wx;
						s1.wy = y-s1.wy;
					}
				}
				if ((_aMask&A_DELAY) != 0) {
					if (((s1.wattr&A_DELAY) != 0 || (stk_attr&A_DELAY) == 0) && --s1.wTagDelayCt <= 0)
						s1.attr = U.B0RESET(s1.attr,A_DELAY);
					// A run still delayed is not drawn at all.
					continue;
				}

				// Each offset shrinks by a tenth plus one until it is zero: 50, 44, 39, 35, and so
				// on. Negative values mirror this.
				if ((_aMask&(A_MVFROM|A_MVFROMR)) != 0) {
					if (s1.wy > 0) {
						s1.wy -= (s1.wy/10+1);
						if (s1.wy < 0) s1.wy = 0;
					}else if (s1.wy < 0) {
						s1.wy -= (s1.wy/10-1);
						if (s1.wy > 0) s1.wy = 0;
					}
					if (s1.wx > 0) {
						s1.wx -= (s1.wx/10+1);
						if (s1.wx < 0) s1.wx = 0;
					}else if (s1.wx < 0) {
						s1.wx -= (s1.wx/10-1);
						if (s1.wx > 0) s1.wx = 0;
					}
					if (s1.wx == 0 && s1.wy == 0) s1.attr &= ~(A_MVFROM|A_MVFROMR);
					x += s1.wx;
					y += s1.wy;
				}
				if ((_aMask&(A_REPUD)) != 0) {
					// Only per-character runs take their own phase from wTagRepUDCt, so whole runs
					// move together while each-character runs move out of step.
					int _cttmp = (((s1.attr&A_EACH)!=0)?s1.wTagRepUDCt:0);
					y += U.valGoBack(mV.counter+(_cttmp),-5,5);
				}
				if ((_aMask&(A_REPLR)) != 0) {
					int _cttmp = (((s1.attr&A_EACH)!=0)?(s1.wTagRepUDCt+5):5);
					x += U.valGoBack(mV.counter+(_cttmp),-5,5);
				}
				// Size moves 3 per frame toward the real size, then the effect ends: from 10 to 22
				// it goes 13, 16, 19, 22.
				if ((_aMask&(A_ZOOMFROM|A_ZOOMFROMRND)) != 0) {
					if (size > s1.wsize) { // 大きくなる
						s1.wsize+=3;
						if (s1.wsize >= size) {
							s1.wsize = size;
							s1.attr &= ~(A_ZOOMFROM|A_ZOOMFROMRND);
						}
					}else if (size < s1.wsize) { // 小さくなる
						s1.wsize-=3;
						if (s1.wsize <= size) {
							s1.wsize = size;
							s1.attr &= ~(A_ZOOMFROM|A_ZOOMFROMRND);
						}
					}else s1.attr &= ~(A_ZOOMFROM|A_ZOOMFROMRND);
					size = s1.wsize;
				}
				if ((_aMask&(A_SHAKE)) != 0) { // <SHAKE>
					int _r=1;
					x+=U.rnd(-_r,_r);
					y+=U.rnd(-_r,_r);
				}
				if ((_aMask&(A_SHINE)) != 0) { // <SHINE>
					int tmp=U.rnd(3);
					if (tmp==0) { red=0x40;green=0xff;blue=0xff; }
					else if (tmp==1) { red=0xff;green=0xc0;blue=0xff; }
					else if (tmp==2) { red=0xff;green=0xff;blue=0xc0; }
					else if (tmp==3) { red=0xff;green=0xff;blue=0xff; }
				}
				if ((_aMask&(A_FDIN)) != 0) { // fade in 
					if ((s1.wa += s1.wTagFd) >= 255) {
						s1.wa = 255;
						s1.attr &= ~A_FDIN;
					}
					alpha = s1.wa;
				}
				if ((_aMask&(A_FDOUT)) != 0) { // fade out
					if ((s1.wa -= s1.wTagFd) <= 0) {
						s1.wa = 0;
						s1.attr &= ~A_FDOUT;
						// The base alpha is zeroed too, so the run stays invisible after the fade.
						s1.a = 0; // 以降は見えなくていい
					}
					alpha = s1.wa;
				}
				if ((_aMask&(A_FDINOUT)) != 0) { // fade inout
					// A set wattr bit means the alpha is rising; it flips at 255 and at 0, so the
					// run pulses until the bit is removed.
					if ((s1.wattr&A_FDINOUT) != 0) {
						if ((s1.wa += s1.wTagFd) >= 255) {
							s1.wa = 255;
							s1.wattr &= ~A_FDINOUT;
						}
					}else{
						if ((s1.wa -= s1.wTagFd) <= 0) {
							s1.wa = 0;
							s1.wattr |= A_FDINOUT;
						}
					}
					alpha = s1.wa;
				}
			}
			// Font size and colour are set only when they change from the last drawn run.
			if (osize != size) {
				setFontSize(size);
				osize = size;
			}
			if (oalpha != alpha || ored != red || ogreen != green || oblue != blue) {
				setTextColor(red,green,blue,alpha); oblue = blue;ogreen = green;ored = red;oalpha=alpha;
			}
			// Subtracting h turns content coordinates into view coordinates.
			textShadow2(s,x,y-h);
		}
	}
	@Override
	protected boolean eventTouchDown(int _x, int _y) {
		// Records where the touch started, for swipe checks in eventTouchUp and backlog dragging
		// in eventTouchMove.
		mTouchDownX = _x;
		mTouchDownY = _y;
		mArryLogOffsetSave = mArryLogOffset;
		if (fastForward) {
			fastForward = false;
			if (debug(4)) {
				mState.attr = U.B1SET(mState.attr,A_FDIN);
				mState.tagClrKind = 1;
			}
		}
		return true;
	}
	@Override
	protected void eventTouchUp(int _x, int _y, boolean _swptRtoL) {
		if (_swptRtoL) { setBackLogMode(false); return; }
		if ((mState.waitState&WAIT_BACKLOG)==0) {
		// A vertical drag of more than half the view height opens the backlog, unless an image,
		// clear, slide or menu wait is active.
		if (U.B0ALL(mState.waitState,WAIT_IMAGE_ANIM|WAIT_CLR|WAIT_SLIDE|WAIT_MENU) && Math.abs(_y-mTouchDownY) > height()/2) {
			setBackLogMode(true); return;
		}}
		if ((mState.waitState&WAIT_SLIDE)!=0) { eventClick(mSlideR); return; }
		//
		if (U.B0ALL(mState.waitState,WAIT_BACKLOG|WAIT_SLIDE|WAIT_MENU)) {
			// A rightward drag over 65 % of the width turns on fast-forward; in a 480 px view it
			// must exceed 312 px.
			if ((_x-mTouchDownX) > (width()*65/100)) {
				fastForward = true;
				if (debug(4)) {
					mState.attr = U.B0RESET(mState.attr,A_FDIN);
					mState.tagClrKind = 0;
				}
			}
		}
		// Every release that gets this far ends a touch wait and resets the character count used
		// for auto timing.
		doTouch();
	}
	@Override
	protected void eventTouchMove(int _x, int _y) {
		if ((mState.waitState&WAIT_BACKLOG)!=0) {
			int dy = (_y-mTouchDownY);
			// The log scrolls with the finger and is clamped between 0 and mLogHeight.
			mArryLogOffset = mArryLogOffsetSave - dy;
			if (mArryLogOffset < 0) mArryLogOffset = 0;
			else if (mArryLogOffset > mLogHeight) mArryLogOffset = mLogHeight;
		}
	}
	/**---------------------------------------------------------------------
	* <update>
	* @param _rate 処理する文字数
	* @return 読み込みが終わったらtrue
	*---------------------------------------------------------------------*/
	public boolean update(int _rate) {
		// Reads at most _rate characters. Waits are checked before each one, and any blocking wait
		// returns false so the next call resumes at the same place.
		for (;;) {
			if (!(_rate > 0 && cr != cw)) break;
			//
			if (mState.waitState != 0) {
				if ((mState.waitState&(WAIT_TIME|WAIT_EVERY)) != 0) {
					// When the count reaches 0, WAIT_EVERY reloads it for the next character
					// unless a touch wait is also set; a one-off wait is cleared instead.
					if (--mState.tagWaitCt > 0) return false;
					if ((mState.waitState&(WAIT_EVERY|WAIT_TOUCH)) == WAIT_EVERY) {
						mState.tagWaitCt = mState.tagWaitFPS;
					}else{
						mState.waitState&=~(WAIT_TIME);
						mState.tagWaitCt = 0;
					}
				}
				if ((mState.waitState&(WAIT_TEXT_ANIM)) != 0) {
					if (!doneTextAnimation()) return false;//アニメが終了していない
					mState.waitState&=~(WAIT_TEXT_ANIM);
				}
				if ((mState.waitState&WAIT_CLR) != 0) {
					mState.waitState&=~WAIT_CLR;
					clr();
				}
				if ((mState.waitState&(WAIT_TOUCH|WAIT_BACKLOG|WAIT_IMAGE_ANIM|WAIT_MENU|WAIT_SLIDE|WAIT_ETC|WAIT_HALT)) != 0) {
					// In auto mode the slide wait advances by itself when its counter runs out.
					if (mState.tagTouchAutoMode && (mState.waitState&WAIT_SLIDE)!=0 && --mSlideAutoCounter < 0) {
						eventClick(mSlideR);
					}
					return false;
				}
			}

			while (true) {
				char c = mC[cr];
				inccr();
				// A consumed tag adds one to _rate, which the decrement below cancels, so tags do
				// not use up the rate.
				if (c == CTXT_TAG && tagCode()) { _rate++; break; }//タグは文字数に数えない
				mState.tagTouchCountSize++;
				if (appendChar(c,false)) {
					// After an automatic wrap, if the next visible character is a newline, the
					// wrap is undone and the character is forced onto the line it came from, so a
					// line break does not leave it alone on a line.
					int nidx = skipTags(cr); // 禁則処理
					if (mC[nidx] == '\n') {
						if (mArry.lastObject().width == 0) mArry.remove(mArry.size()-1);
						mArry.remove(mArry.size()-1);
						appendChar(c,true);
					}
				}
				// Fast mode keeps reading within the same unit until the stop character or the end
				// of the buffer, which returns true.
				if (U.B1ANY(mState.attr,A_FAST) && !mState.waitPriorityThanFast) {
					if (cr == cw) return true; // 流し込み
					if (mState.tagFastChar != c) continue; // 速く流し込み
				}
				break;
			}

			_rate--;
		}
		return (cr == cw);
	}
	/**---------------------------------------------------------------------
	* テキスト追加
	* @param _a 追加するテキスト
	*---------------------------------------------------------------------*/
	public void add(String _a) {
		char c;
		// CR characters are dropped. When the buffer is full, cw steps back, so each further
		// character overwrites the slot just written.
		int sz = _a.length();
		for (int idx=0;idx<sz;idx++) {
			c = _a.charAt(idx);
			if (c == '\r') continue;// CRは無視
			mC[cw] = c;
			cw = incc(cw);
			if (cw == cr) cw = decc(cw); // バッファが一杯
		}
	}
	/**---------------------------------------------------------------------
	* テキスト追加
	* @param _a1 追加する文字
	*---------------------------------------------------------------------*/
	public void add(char _a1) {
		char c = _a1;
		if (c == '\r') return;// CRは無視
		mC[cw] = c;
		cw = incc(cw);
		if (cw == cr) cw = decc(cw); // バッファが一杯
	}
	/**
	 * Counts unread characters with wrap-around: cr 4090 and cw 6 give 4096 - 4084 = 12.
	 */
	int cbufferedSize() { return (cr<cw)?cw-cr:(cr>cw)?CTXT_MAXCBUF-(cr-cw):0; }
	int addc(int _v,int _dv) { _v+=_dv; _v&=CTXT_MAXCBUF_MASK; return _v; }
	int incc(int _v) { _v++; _v&=CTXT_MAXCBUF_MASK; return _v; }
	int decc(int _v) { _v--; _v&=CTXT_MAXCBUF_MASK; return _v; }
	protected boolean debug(int _kind) {
		return false;
	}
	/**
	 * Uses the plain view height as the window, without the extra 100 px that tagClr includes.
	 */
	boolean doneTextAnimation() {
		int _i;
		int h=mState.drawOffsetSmoothScroll;
		int max = h+height();
		for (_i=0;_i<mArry.size();_i++) { 
			AStr mAStr = mArry.get(_i);
			if (mAStr.width == 0) { continue; }//改行は無視
			if (mAStr.y+mAStr.height <= h) {//表示範囲上
				continue;
			}else if (mAStr.y > max) {//表示範囲下
				break;
			}
			// A_REPUD, A_REPLR, A_SHAKE, A_SHAKEFRAME, A_SHINE and A_FDINOUT repeat endlessly, and A_EACH,
			// A_DELAY and A_FAST are markers. None of these block the wait. Only runs in the
			// visible window are checked.
			if (U.B1ANY(mAStr.attr,~(A_EACH|A_DELAY|A_FAST|A_REPUD|A_REPLR|A_SHAKE|A_SHAKEFRAME|A_SHINE|A_FDINOUT))) return false;
		}
		return true;
	}
	/**
	 * Clears the touch wait and the per-page character count that sets the auto-advance delay.
	 */
	void doTouch() {
		mState.waitState &= ~(WAIT_TOUCH);
		mState.tagTouchCountSize=0;
	}
	/**
	 * Draws mImgCurs after the last run, wrapping to the next line if it would go past the right
	 * edge. mImgCurs must be set before a touch wait is drawn.
	 */
	void drawCurs() {
		AStr mAStr = mArry.lastObject();
		int cx,cy;
		cx = mAStr.x+mAStr.width;
		cy = mAStr.y;
		if (cx+mImgCurs.getWidth() > width()) {
			cy = cy+mAStr.height+CTXT_LINE_SPACE;
			cx = CTXT_MARGINX;
		}
		int dh = cy+mAStr.height-height();
		if (dh > 0) if (dh>mState.drawOffset) mState.drawOffset = dh;
		// In auto mode the cursor is solid; otherwise alpha ramps between 0 and 255 in
		// CTXT_CURS_BLINK steps.
		if (mState.tagTouchAutoMode) {
			mState.cursAlpha = 255;
		}else if (mState.cursAlphaFlag) {
			if ((mState.cursAlpha += CTXT_CURS_BLINK) > 255) {
				mState.cursAlpha = 255;
				mState.cursAlphaFlag = false;
			}
		}else{
			if ((mState.cursAlpha -= CTXT_CURS_BLINK) <= 0) {
				mState.cursAlpha = 0;
				mState.cursAlphaFlag = true;
			}
		}
		pa.setAlpha(mState.cursAlpha);
		// Centres the cursor in the line without the spacing: line height 34, cursor 16 and
		// spacing 6 give an offset of 6.
		cy = cy+((mAStr.height-mImgCurs.getHeight()-CTXT_LINE_SPACE)/2) - mState.drawOffsetSmoothScroll;
		cv.drawBitmap(mImgCurs,cx,cy,pa);
		pa.setAlpha(255);
	}
	@Override
	protected void draw() {
		// MAIN DRAW
		int dOffset;
		// The backlog replaces the page: black at alpha 0xb0 dims it, and the log is drawn at the
		// dragged offset.
		if ((mState.waitState&WAIT_BACKLOG) != 0) {
			// 暗幕
			int alpha = 0xb0;
			cv.drawColor((alpha<<24)|(0));
			// draw logs
			draw(mArryLog,mArryLogOffset,height());
			return;
		}
		dOffset=mState.drawOffset-mState.drawOffsetSmoothScroll;
		// Scrolling eases by a tenth of the gap plus 4 and stops at the target: from 0 to 100 it
		// goes 14, then 26.
		if (dOffset != 0) if ((mState.drawOffsetSmoothScroll += dOffset/10+4) > mState.drawOffset) { mState.drawOffsetSmoothScroll = mState.drawOffset; }
		draw(mArry,mState.drawOffsetSmoothScroll,height());
		if ((mState.waitState&WAIT_TOUCH) != 0) {
			drawCurs();
			// In auto mode the touch wait counts down here, one step per drawn frame.
			if (mState.tagTouchAutoMode && --mState.tagTouchCount <= 0) doTouch();
		}
	}
}
