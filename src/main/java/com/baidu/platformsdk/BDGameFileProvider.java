package com.baidu.platformsdk;

import android.support.v4.content.FileProvider;

/**
 * SDK自己的FileProvider（授权为包名.bdgame.fileprovider），与游戏或其他库的FileProvider互不冲突；
 * 初始化时检查清单中是否声明了它
 */
public class BDGameFileProvider extends FileProvider {
}
