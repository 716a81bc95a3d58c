/*
 * Base for request/answer objects. Subclasses expose public fields that a coder reads when
 * encoding and fills when decoding, and the raw answer bytes sit in receiveData between receipt
 * and decoding.
 */
package com.fennovik.common.protocol;

/**
 * 协议基类：子类以 req_* 字段放请求参数、以 resp_* 字段放应答，编码/译码由 ProtocolCoderMgr 里该类的 AProtocolCoder 完成。
 */
public abstract class AProtocol {

	/** 协议名(发送标志)，日志用 */
	private final String protocolName;
	/** 请求路径前缀，服务类在它后面拼接具体路径 */
	public String subFunUrl = "";
	/** 应答为JSON(否则为protobuf等二进制) */
	public boolean isJson;
	/** 服务端业务错误码，0为成功 */
	public int serverErrCode;
	/** 服务端返回的提示信息 */
	public String serverMsg = "";

	/**
	 * Null until an answer is stored.
	 */
	private byte[] receiveData;

	public AProtocol(String protocolName, boolean isJson) {
		this.protocolName = protocolName;
		this.isJson = isJson;
	}

	public String getProtocolName() {
		return protocolName;
	}

	/** 收到的应答原始数据，译码器从这里读 */
	public byte[] getReceiveData() {
		return receiveData;
	}

	public void setReceiveData(byte[] receiveData) {
		this.receiveData = receiveData;
	}
}
