package com.fennovik.common.protocol.service;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.yj.InfoContentClearProtocol;
import com.fennovik.common.protocol.yj.KDSInfoContentCXProtocol;
import com.fennovik.common.protocol.zx.ZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocol;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocol;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;
import com.fennovik.common.protocol.zx.ZXF10LRBProtocol;
import com.fennovik.common.protocol.zx.ZXF10XJLLProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZCFZProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;
import com.fennovik.common.protocol.zx.ZXIPOProtocol;
import com.fennovik.common.protocol.zx.ZXListProtocol;
import com.fennovik.common.protocol.zx.ZXNewStockProtocol;
import com.fennovik.common.protocol.zx.ZXXGZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;

/**
 * <pre>
 * ClassName: ZXServices
 * </pre>
 * 
 * <pre>
 * Description: 资讯
 * </pre>
 * 
 */
public class ZXServices {

    /**
     * 手机资讯定阅解定阅
     * 
     * @param subFunUrl      接口地址
     * @param req_identifier 消息体唯一标志
     * @param req_typeCode   定阅信息
     * @param req_time       时间
     * @param listener       监听器
     * @param netMsgLevel    消息级别
     * @param arg            参数字符串
     * @param useCache       是否使用缓存
     * @return
     */
    public static NetMsg msgInfoContentClear(String subFunUrl, String req_identifier,
            String req_typeCode, String req_time,
            INetReceiveListener listener, EMsgLevel netMsgLevel,
            String arg, boolean useCache) {
        // Fields are copied onto the protocol one by one. Any field left unset keeps the value the
        // constructor gave it.
        InfoContentClearProtocol protocol = new InfoContentClearProtocol(arg);
        protocol.subFunUrl = subFunUrl;
        protocol.req_identifier = req_identifier;
        protocol.req_typeCode = req_typeCode;
        protocol.req_time = req_time;
        // The connection path is read from protocol.subFunUrl, so subFunUrl must be assigned
        // before this call. Moving this line above the assignment would send the request to
        // whatever path the constructor left.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(208,
                protocol.subFunUrl);
        // The same arg string is passed both to the protocol constructor and to NetMsg. useCache
        // is forwarded unchanged.
        return new NetMsg(arg, netMsgLevel, protocol, conn, useCache, listener);
    }

    /**
     * 手机资讯定阅查询
     * 
     * @param req_identifier 消息体唯一标志
     * @param req_typeCode   定阅信息
     * @param req_start      查询记录限制
     * @param req_num        查询记录限制
     * @param listener       监听器
     * @param netMsgLevel    消息级别
     * @param arg            参数字符串
     * @param useCache       是否使用缓存
     * @return
     */
    public static NetMsg infoContentQuery(String req_identifier, String req_typeCode, String req_start, String req_num,
            INetReceiveListener listener, EMsgLevel netMsgLevel,
            String arg, boolean useCache) {
        // req_start and req_num are passed through as strings. No range or number check happens
        // here.
        KDSInfoContentCXProtocol protocol = new KDSInfoContentCXProtocol(arg);
        protocol.req_identifier = req_identifier;
        protocol.req_typeCode = req_typeCode;
        protocol.req_start = req_start;
        protocol.req_num = req_num;
        // Unlike msgInfoContentClear, this method never assigns subFunUrl. The path is whatever
        // KDSInfoContentCXProtocol sets when it is constructed.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(208,
                protocol.subFunUrl);
        return new NetMsg(arg, netMsgLevel, protocol, conn, useCache, listener);
    }

    /**
     * 校证股票单条新闻详情接口
     * 
     * @param req_id
     *            新闻ID
     * @param type
     *            是否历史新闻，1 为历史，0 为当前
     * @param listener
     *            监听器
     * @param arg
     *            参数字符串
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            消息级别
     * @return
     */
    public static NetMsg xgsg_detail(String req_id, String type,
            INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXXGZXDetailProtocol protocol = new ZXXGZXDetailProtocol(arg, false);
        protocol.req_id = req_id;
        // This prefix ends in "?" and is stored on the protocol only; the connection below
        // receives its own full path.
        protocol.subFunUrl = "/api/news20/detail?";
        // The request path is built here, not from protocol.subFunUrl. For req_id "123" and type
        // "1" the path is "/api/news20/detail?id=123&type=1". The values are concatenated as given
        // with no encoding, and a null argument becomes the text "null".
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, "/api/news20/detail?id=" + req_id + "&type=" + type);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 列表类接口
     * 
     * @param req_funType
     *            类别 1：相关资讯 2：相关公告 3：机构评级 0：个股新闻
     * @param req_sinceId
     *            起始资讯ID
     * @param req_count
     *            条数（大于0）
     * @param listener
     *            监听器
     * @param arg
     *            参数字符串
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            消息级别
     * @return
     */
    public static NetMsg xgsg_list(String req_funType, String req_sinceId, String req_count,
            INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        // req_count is documented as greater than 0, but it is forwarded without any check.
        final ZXXGZXListProcotol procotol = new ZXXGZXListProcotol(arg, false);
        procotol.req_count = req_count;
        procotol.req_funType = req_funType;
        procotol.req_sinceId = req_sinceId;
        // The stored subFunUrl has no query string, while the connection path below carries one.
        // The two differ on purpose of use, so changing one does not change the other.
        procotol.subFunUrl = "/api/news20/list";
        // The query string repeats the three request values in the order funType, sinceId, count.
        // For "0", "100" and "20" it yields
        // "/api/news20/list?req_funType=0&req_sinceId=100&req_count=20". The values are not
        // encoded, and null arguments appear as "null".
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, "/api/news20/list?req_funType=" + req_funType
                        + "&req_sinceId=" + req_sinceId + "&req_count=" + req_count);
        return new NetMsg(arg, netMsgLevel, procotol, conn, isCacheServer, listener);
    }

    /**
     * 资讯列表 zcjh_zxldcxz、v10gsgk、text_dljj_gmcx、v10zygc、v10fhsp
     * 
     * @param url
     *            next页接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     * @return
     */
    public static NetMsg zx_list(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXListProtocol protocol = new ZXListProtocol(arg);
        // url is used verbatim as the whole path, with no protocol prefix. Callers pass a complete
        // next-page address, unlike zx_detail and the F10 methods.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 资讯详情 xwxqy
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     * @return
     */
    public static NetMsg zx_detail(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXDetailProtocol protocol = new ZXDetailProtocol(arg);
        // The path is the protocol's own prefix followed by url, so url must hold only the
        // remainder. If url also contains the prefix, the prefix is doubled. A null url is
        // appended as "null".
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 公司概况
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_gsgk(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10GSGKProtocol protocol = new ZXF10GSGKProtocol(arg, false);
        // Same pattern as zx_detail: protocol prefix plus the caller's url. The protocol must be
        // constructed first because its subFunUrl supplies the prefix.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 主营构成
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_zygc(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10ZYGCProtocol protocol = new ZXF10ZYGCProtocol(arg, false);
        // The prefix comes from ZXF10ZYGCProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 分红送配
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_fhsp(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10FHSPProtocol protocol = new ZXF10FHSPProtocol(arg, false);
        // The prefix comes from ZXF10FHSPProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 股本情况
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_gbqk(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10GBQKProtocol protocol = new ZXF10GBQKProtocol(arg, false);
        // The prefix comes from ZXF10GBQKProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 高管列表
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_gdyj(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10GDYJProtocol protocol = new ZXF10GDYJProtocol(arg, false);
        // The prefix comes from ZXF10GDYJProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 基金参股
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_jjcg(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10JJCGProtocol protocol = new ZXF10JJCGProtocol(arg, false);
        // The prefix comes from ZXF10JJCGProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 主要财务信息 v10findamentaldata_main
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_cwxx(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10CWXXProtocol protocol = new ZXF10CWXXProtocol(arg, false);
        // The prefix comes from ZXF10CWXXProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 新股预览
     * 
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_newStock(INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXNewStockProtocol protocol = new ZXNewStockProtocol(arg);
        // No caller input reaches the path, so every call targets the same address that the
        // protocol holds.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 现金流量
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_xjll(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10XJLLProtocol protocol = new ZXF10XJLLProtocol(arg, false);
        // The prefix comes from ZXF10XJLLProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 资产负债
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_zcfz(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10ZCFZProtocol protocol = new ZXF10ZCFZProtocol(arg, false);
        // The prefix comes from ZXF10ZCFZProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 利润表
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_f10_lrb(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXF10LRBProtocol protocol = new ZXF10LRBProtocol(arg, false);
        // The prefix comes from ZXF10LRBProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

    /**
     * 基本资料
     * 
     * @param url
     *            详情接口地址
     * @param listener
     *            消息接收器
     * @param arg
     *            参数
     * @param isCacheServer
     *            是否使用缓存
     * @param netMsgLevel
     *            网络消息的类型
     */
    public static NetMsg zx_IPO(String url, INetReceiveListener listener, String arg,
            boolean isCacheServer, EMsgLevel netMsgLevel) {
        final ZXIPOProtocol protocol = new ZXIPOProtocol(arg);
        // The prefix comes from ZXIPOProtocol, and url supplies the rest of the path.
        final ConnInfo conn = ConnInfo.newConnectionInfoSockePost(
                203, protocol.subFunUrl + url);
        return new NetMsg(arg, netMsgLevel, protocol, conn, isCacheServer, listener);
    }

}
