/*
 * The game's receiver for every SDK result, delivered as JSON text.
 */
package cn.alleria.gameplatfrom.core.module.framwork;

/**
 * 平台结果回调，data为JSON：callback_code、state_code及各结果字段
 */
public interface HDCallback {
    void onFinished(String data);
}
