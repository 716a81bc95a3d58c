/*
 * Holds one process-wide map from protocol Class to its encode/decode coder. Entries are added
 * through putCoder and read through getCoder.
 */
package com.fennovik.common.protocol;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * 协议编码/译码管理器
 */
@Keep
public class ProtocolCoderMgr {

    /**
     * Built during class initialization, so getInstance needs no lazy check.
     */
    private static final ProtocolCoderMgr instance = new ProtocolCoderMgr();

    private Map<Class<? extends AProtocol>, AProtocolCoder<?>> aProtocolCoders = new HashMap<>(); // 协议编码/译码器HashMap集合

    private ProtocolCoderMgr() {
    }

    public final static ProtocolCoderMgr getInstance() {
        return instance;
    }

    /**
     * 放入一个协议编码/译码器
     *
     * @param cl    协议Class实例
     * @param coder 协议编码/译码器
     */
    public final void putCoder(Class<? extends AProtocol> cl, AProtocolCoder<? extends AProtocol> coder) {
        // A repeated key replaces the earlier coder. HashMap accepts a null key or value.
        this.aProtocolCoders.put(cl, coder);
    }

    /**
     * 获取一个协议编码/译码器
     *
     * @param cl 协议Class实例
     * @return 协议编码/译码器
     */
    public final AProtocolCoder<? extends AProtocol> getCoder(Class<? extends AProtocol> cl) {
        return this.aProtocolCoders.get(cl);
    }

}
