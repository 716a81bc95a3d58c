/*
 * Fills the shared registry with one coder per protocol class, so later code can look up how to
 * encode or decode a protocol by its Class. The single method fetches the process-wide
 * ProtocolCoderMgr and calls putCoder once for each pairing. Nothing is returned and nothing is
 * read back. A lookup through getCoder only finds a protocol after this method has run. A class
 * that is not listed here stays unregistered, and getCoder returns null for it.
 */
package com.fennovik.common.protocol;

import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.dl.InitProtocolCoder;
import com.fennovik.common.protocol.dl.LoginForOld2NewProtocol;
import com.fennovik.common.protocol.dl.LoginForOld2NewProtocolCoder;
import com.fennovik.common.protocol.dl.LoginProtocol;
import com.fennovik.common.protocol.dl.LoginProtocolCoder;
import com.fennovik.common.protocol.dl.SmsRegisterProtocol;
import com.fennovik.common.protocol.dl.SmsRegisterProtocolCoder;
import com.fennovik.common.protocol.dl.UpgradeStateProtocol;
import com.fennovik.common.protocol.dl.UpgradeStateProtocolCoder;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQBKProtocolCoder;
import com.fennovik.common.protocol.hq.HQDATAProtocol;
import com.fennovik.common.protocol.hq.HQDATAProtocolCoder;
import com.fennovik.common.protocol.hq.HQFBProtocol;
import com.fennovik.common.protocol.hq.HQFBProtocolCoder;
import com.fennovik.common.protocol.hq.HQFSProtocol;
import com.fennovik.common.protocol.hq.HQFSProtocolCoder;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQFSZHProtocolCoder;
import com.fennovik.common.protocol.hq.HQGGTEDProtocol;
import com.fennovik.common.protocol.hq.HQGGTEDProtocolCoder;
import com.fennovik.common.protocol.hq.HQGgqqProtocol;
import com.fennovik.common.protocol.hq.HQGgqqProtocolCoder;
import com.fennovik.common.protocol.hq.HQGgqqTDataProtocol;
import com.fennovik.common.protocol.hq.HQGgqqTDataProtocolCoder;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocolCoder;
import com.fennovik.common.protocol.hq.HQKXZHProtocol;
import com.fennovik.common.protocol.hq.HQKXZHProtocolCoder;
import com.fennovik.common.protocol.hq.HQLINKProtocol;
import com.fennovik.common.protocol.hq.HQLINKProtocolCoder;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocol;
import com.fennovik.common.protocol.hq.HQNewCodeListProtocolCoder;
import com.fennovik.common.protocol.hq.HQNewStockProtocol;
import com.fennovik.common.protocol.hq.HQNewStockProtocolCoder;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocolCoder;
import com.fennovik.common.protocol.hq.HQPXProtocolCoderOld;
import com.fennovik.common.protocol.hq.HQPXProtocolOld;
import com.fennovik.common.protocol.hq.HQPYProtocol;
import com.fennovik.common.protocol.hq.HQPYProtocolCoder;
import com.fennovik.common.protocol.hq.HQQHFBProtocol;
import com.fennovik.common.protocol.hq.HQQHFBProtocolCoder;
import com.fennovik.common.protocol.hq.HQQHFSZHProtocol;
import com.fennovik.common.protocol.hq.HQQHFSZHProtocolCoder;
import com.fennovik.common.protocol.hq.HQQHKXZHProtocol;
import com.fennovik.common.protocol.hq.HQQHKXZHProtocolCoder;
import com.fennovik.common.protocol.hq.HQQHPXProtocol;
import com.fennovik.common.protocol.hq.HQQHPXProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBAddProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXGTBBindProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBBindProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBDelProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXGTBSelectBindProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectBindProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBSelectProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXGTBUploadProtocol;
import com.fennovik.common.protocol.hq.HQZXGTBUploadProtocolCoder;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocolCoder;
import com.fennovik.common.protocol.hq.HQZZZQProtocol;
import com.fennovik.common.protocol.hq.HQZZZQProtocolCoder;
import com.fennovik.common.protocol.ping.PINGProtocol;
import com.fennovik.common.protocol.ping.PINGProtocolCoder;
import com.fennovik.common.protocol.wo.PersonalPointInfoProtocol;
import com.fennovik.common.protocol.wo.PersonalPointInfoProtocolCoder;
import com.fennovik.common.protocol.wo.PersonalProductInfoProtocol;
import com.fennovik.common.protocol.wo.PersonalProductInfoProtocolCoder;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackAddProtocolCoder;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocol;
import com.fennovik.common.protocol.wo.WoFeedbackSelectProtocolCoder;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocol;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocolCoder;
import com.fennovik.common.protocol.wo.WoUserInfoSelectProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoSelectProtocolCoder;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoUpdateProtocolCoder;
import com.fennovik.common.protocol.yj.InfoContentClearProtocol;
import com.fennovik.common.protocol.yj.InfoContentClearProtocolCoder;
import com.fennovik.common.protocol.yj.KDSInfoContentCXProtocol;
import com.fennovik.common.protocol.yj.KDSInfoContentCXProtocolCoder;
import com.fennovik.common.protocol.yj.YuJingCXProtocol;
import com.fennovik.common.protocol.yj.YuJingCXProtocolCoder;
import com.fennovik.common.protocol.yj.YuJingSetProtocol;
import com.fennovik.common.protocol.yj.YuJingSetProtocolCoder;
import com.fennovik.common.protocol.zx.GYShiDianAndNoticeDetailProtocol;
import com.fennovik.common.protocol.zx.GYShiDianAndNoticeDetailProtocolCoder;
import com.fennovik.common.protocol.zx.ZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXDetailProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocol;
import com.fennovik.common.protocol.zx.ZXF10CWXXProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocol;
import com.fennovik.common.protocol.zx.ZXF10FHSPProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocol;
import com.fennovik.common.protocol.zx.ZXF10GBQKProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocol;
import com.fennovik.common.protocol.zx.ZXF10GDYJProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocol;
import com.fennovik.common.protocol.zx.ZXF10GSGKProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocol;
import com.fennovik.common.protocol.zx.ZXF10JJCGProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10LRBProtocol;
import com.fennovik.common.protocol.zx.ZXF10LRBProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10XJLLProtocol;
import com.fennovik.common.protocol.zx.ZXF10XJLLProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10ZCFZProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZCFZProtocolCoder;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocol;
import com.fennovik.common.protocol.zx.ZXF10ZYGCProtocolCoder;
import com.fennovik.common.protocol.zx.ZXIPOProtocol;
import com.fennovik.common.protocol.zx.ZXIPOProtocolCoder;
import com.fennovik.common.protocol.zx.ZXListProtocol;
import com.fennovik.common.protocol.zx.ZXListProtocolCoder;
import com.fennovik.common.protocol.zx.ZXNewStockProtocol;
import com.fennovik.common.protocol.zx.ZXNewStockProtocolCoder;
import com.fennovik.common.protocol.zx.ZXXGZXDetailProtocol;
import com.fennovik.common.protocol.zx.ZXXGZXDetailProtocolCoder;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotol;
import com.fennovik.common.protocol.zx.ZXXGZXListProcotolCoder;
import com.fennovik.common.protocol.zxjt.HQCXGCXProtocol;
import com.fennovik.common.protocol.zxjt.HQCXGCXProtocolCoder;

/**
 * 协议注册
 */
public class ProtocolCoderInit {

	/**
	 * Registers 63 distinct protocol classes, so the manager's map holds those 63 entries once
	 * this returns. Nothing guards against a second call. Running it again makes HashMap.put
	 * replace every entry with a newly built coder, so the size stays at 63 but the instances
	 * created by the first run are no longer in the registry. No entry is removed here.
	 */
	public static void init() {
		// The manager is created eagerly in its own static field, so this never yields null. Every
		// put below lands in the same map that getCoder later reads.
		ProtocolCoderMgr protocolCoderMgr = ProtocolCoderMgr.getInstance();
		// Keys are Class objects, which compare by identity, so a lookup must pass exactly
		// InitProtocol.class. A subclass of InitProtocol would not find this coder. putCoder does
		// not tie the coder's type argument to the key class, so this line is the only thing
		// pairing the protocol with its matching coder.
		protocolCoderMgr.putCoder(InitProtocol.class, new InitProtocolCoder());
		// Each registration builds its own coder with new, so no coder instance is shared between
		// two protocol classes. Any state a coder keeps belongs to that one protocol.
		protocolCoderMgr.putCoder(SmsRegisterProtocol.class, new SmsRegisterProtocolCoder());
		protocolCoderMgr.putCoder(LoginProtocol.class, new LoginProtocolCoder());
		// LoginForOld2NewProtocol is a different class from LoginProtocol above, so each keeps its
		// own entry and neither overwrites the other. A caller gets one or the other only by
		// passing the matching Class.
		protocolCoderMgr.putCoder(LoginForOld2NewProtocol.class, new LoginForOld2NewProtocolCoder());
		// From here, each line follows the same rule: the key's Class and the coder's type
		// parameter should name the same protocol. The compiler accepts any mix because both
		// parameters of putCoder are wildcards.
		protocolCoderMgr.putCoder(HQFSProtocol.class, new HQFSProtocolCoder());
		protocolCoderMgr.putCoder(HQFBProtocol.class, new HQFBProtocolCoder());
		protocolCoderMgr.putCoder(HQQHFBProtocol.class, new HQQHFBProtocolCoder());
		// HQPXProtocol and HQPXProtocolOld, registered further down, are separate keys. Both
		// coders stay in the map side by side, and getCoder(HQPXProtocol.class) returns only this
		// HQPXProtocolCoder instance.
		protocolCoderMgr.putCoder(HQPXProtocol.class, new HQPXProtocolCoder());
		protocolCoderMgr.putCoder(HQZZZQProtocol.class, new HQZZZQProtocolCoder());
		protocolCoderMgr.putCoder(HQQHPXProtocol.class, new HQQHPXProtocolCoder());
		protocolCoderMgr.putCoder(HQZXProtocol.class, new HQZXProtocolCoder());
		protocolCoderMgr.putCoder(HQFSZHProtocol.class, new HQFSZHProtocolCoder());
		// The order of these calls has no effect on lookups, because every key in the method is
		// distinct and none is put twice. Regrouping or sorting the lines leaves the final map
		// unchanged.
		protocolCoderMgr.putCoder(HQQHFSZHProtocol.class, new HQQHFSZHProtocolCoder());
		
		// Paired with HQPXProtocolCoderOld, not HQPXProtocolCoder. Swapping the two coders between
		// these keys would still compile, because of the wildcard parameter types, but each
		// protocol would then be handled by the other's coder.
		protocolCoderMgr.putCoder(HQPXProtocolOld.class, new HQPXProtocolCoderOld());
		// A protocol class left out of this method makes getCoder return null for it. Adding a new
		// protocol type therefore needs a putCoder line here alongside its coder, or callers that
		// look it up must handle the null.
		protocolCoderMgr.putCoder(HQDATAProtocol.class, new HQDATAProtocolCoder());
		protocolCoderMgr.putCoder(HQBKProtocol.class, new HQBKProtocolCoder());
		protocolCoderMgr.putCoder(HQLINKProtocol.class, new HQLINKProtocolCoder());
		// Like every entry here, this registration is only reachable by its exact Class.
		// getCoder(HQNewCodeListProtocol.class) returns this instance until init runs again or the
		// key is put once more.
		protocolCoderMgr.putCoder(HQNewCodeListProtocol.class, new HQNewCodeListProtocolCoder());

		// Registering a class that is already present would silently replace the earlier coder,
		// because HashMap.put keeps the newest value. That holds for a later line in this method
		// or for any later putCoder call with the same key.
		protocolCoderMgr.putCoder(HQPYProtocol.class, new HQPYProtocolCoder());
		protocolCoderMgr.putCoder(HQKXProtocol.class, new HQKXProtocolCoder());
		protocolCoderMgr.putCoder(HQKXZHProtocol.class, new HQKXZHProtocolCoder());
		protocolCoderMgr.putCoder(HQQHKXZHProtocol.class, new HQQHKXZHProtocolCoder());
		// The six registrations from here through HQZXGTBSelectBindProtocol each map one protocol
		// class to its own coder. They share nothing through the manager beyond sitting in the
		// same map, so removing or changing one leaves the others' lookups intact.
		protocolCoderMgr.putCoder(HQZXGTBSelectProtocol.class, new HQZXGTBSelectProtocolCoder());
		protocolCoderMgr.putCoder(HQZXGTBUploadProtocol.class, new HQZXGTBUploadProtocolCoder());
		protocolCoderMgr.putCoder(HQZXGTBAddProtocol.class, new HQZXGTBAddProtocolCoder());
		protocolCoderMgr.putCoder(HQZXGTBDelProtocol.class, new HQZXGTBDelProtocolCoder());
		protocolCoderMgr.putCoder(HQZXGTBBindProtocol.class, new HQZXGTBBindProtocolCoder());
		protocolCoderMgr.putCoder(HQZXGTBSelectBindProtocol.class, new HQZXGTBSelectBindProtocolCoder());
		// After this line the map already holds 30 entries. All of the method's remaining
		// registrations use the same pattern and the same map.
		protocolCoderMgr.putCoder(HQGGTEDProtocol.class, new HQGGTEDProtocolCoder());
		
		// This and every later registration are grouped only for readability. Because all keys are
		// distinct, moving a line to another group or to the end of the method does not change
		// which coder getCoder returns.
		protocolCoderMgr.putCoder(PINGProtocol.class, new PINGProtocolCoder());

		// 我-意见反馈
		protocolCoderMgr.putCoder(WoFeedbackSelectProtocol.class, new WoFeedbackSelectProtocolCoder());
		// 我-意见反馈-新增保存
		protocolCoderMgr.putCoder(WoFeedbackAddProtocol.class, new WoFeedbackAddProtocolCoder());
		
		// 我-个人中心查询（客户信息及平台账户余额查询）
		protocolCoderMgr.putCoder(WoPersonalCenterSelectProtocol.class, new WoPersonalCenterSelectProtocolCoder());
		
		// 资讯列表
		protocolCoderMgr.putCoder(ZXListProtocol.class, new ZXListProtocolCoder());
		
		// 资讯详情
		protocolCoderMgr.putCoder(ZXDetailProtocol.class, new ZXDetailProtocolCoder());
		

		// 新股资讯信息列表查询
		protocolCoderMgr.putCoder(ZXNewStockProtocol.class, new ZXNewStockProtocolCoder());
		
		// 公司概况
		protocolCoderMgr.putCoder(ZXF10GSGKProtocol.class, new ZXF10GSGKProtocolCoder());
		
		// 主营构成
		protocolCoderMgr.putCoder(ZXF10ZYGCProtocol.class, new ZXF10ZYGCProtocolCoder());
		
		// 分红送配
		protocolCoderMgr.putCoder(ZXF10FHSPProtocol.class, new ZXF10FHSPProtocolCoder());
		
		// 股本情况
		protocolCoderMgr.putCoder(ZXF10GBQKProtocol.class, new ZXF10GBQKProtocolCoder());
		
		// 股东研究
		protocolCoderMgr.putCoder(ZXF10GDYJProtocol.class, new ZXF10GDYJProtocolCoder());
		
		// 机构持股
		protocolCoderMgr.putCoder(ZXF10JJCGProtocol.class, new ZXF10JJCGProtocolCoder());

		// 财务信息
		protocolCoderMgr.putCoder(ZXF10CWXXProtocol.class, new ZXF10CWXXProtocolCoder());
		
		// 现金流量
		protocolCoderMgr.putCoder(ZXF10XJLLProtocol.class, new ZXF10XJLLProtocolCoder());
		// 资产负债
		protocolCoderMgr.putCoder(ZXF10ZCFZProtocol.class, new ZXF10ZCFZProtocolCoder());
		// 利润表
		protocolCoderMgr.putCoder(ZXF10LRBProtocol.class, new ZXF10LRBProtocolCoder());
		
		// 财经日历
		protocolCoderMgr.putCoder(HQCXGCXProtocol.class, new HQCXGCXProtocolCoder());
		
		// 相关资讯列表
		protocolCoderMgr.putCoder(ZXXGZXListProcotol.class, new ZXXGZXListProcotolCoder());
		// 相关资讯详情
		protocolCoderMgr.putCoder(ZXXGZXDetailProtocol.class, new ZXXGZXDetailProtocolCoder());
		
		// 我-贵阳时点&公告详情
		protocolCoderMgr.putCoder(GYShiDianAndNoticeDetailProtocol.class, new GYShiDianAndNoticeDetailProtocolCoder());

		// 版本升级
		protocolCoderMgr.putCoder(UpgradeStateProtocol.class, new UpgradeStateProtocolCoder());

		// 我-个人基本信息查询
		protocolCoderMgr.putCoder(WoUserInfoSelectProtocol.class, new WoUserInfoSelectProtocolCoder());
		// 我-个人基本信息修改
		protocolCoderMgr.putCoder(WoUserInfoUpdateProtocol.class, new WoUserInfoUpdateProtocolCoder());
		
		// 行情页面新股申购信息查询
		protocolCoderMgr.putCoder(HQNewStockProtocol.class, new HQNewStockProtocolCoder());

		// 预警基础信息设置
		protocolCoderMgr.putCoder(YuJingSetProtocol.class, new YuJingSetProtocolCoder());

		// 预警基础信息查询
		protocolCoderMgr.putCoder(YuJingCXProtocol.class, new YuJingCXProtocolCoder());

		// 快到时/贵阳时点信息查询
		protocolCoderMgr.putCoder(KDSInfoContentCXProtocol.class, new KDSInfoContentCXProtocolCoder());

		// 清除快到时/贵阳时点
		protocolCoderMgr.putCoder(InfoContentClearProtocol.class, new InfoContentClearProtocolCoder());

		// 港股通持股占比排行
		protocolCoderMgr.putCoder(HQGgqqProtocol.class, new HQGgqqProtocolCoder());

		// 港股通T+数据
		protocolCoderMgr.putCoder(HQGgqqTDataProtocol.class, new HQGgqqTDataProtocolCoder());
		
		// 积分信息页面
		protocolCoderMgr.putCoder(PersonalPointInfoProtocol.class, new PersonalPointInfoProtocolCoder());
		// 产品信息
		protocolCoderMgr.putCoder(PersonalProductInfoProtocol.class, new PersonalProductInfoProtocolCoder());
		
		// IPO
		protocolCoderMgr.putCoder(ZXIPOProtocol.class, new ZXIPOProtocolCoder());
		
	}

}
