/*
 * Holds one crop's production data and picks the Actor it is drawn with, either built from a
 * positive resource id or shared from the Land.CropActor table by growth stage.
 */
package obj;

import ain.Actor;

class Crop
{
	/**
	 * 种子阶段
	 */
	public static final byte CROP_RES_SEED = 0;
	/**
	 * 发芽阶段
	 */
	public static final byte CROP_RES_GERMINATE = 1;
	/**
	 * 幼苗阶段
	 */
	public static final byte CROP_RES_INFANT = 2;
	/**
	 * 成熟阶段
	 */
	public static final byte CROP_RES_FADE = 3;
	/**
	 * 枯萎阶段
	 */
	public static final byte CROP_RES_WITHER = 4;
	
/***********************上传数据***********************************************************/
	int iID; // 生产id
	
	int iResid;
	
	byte iType; // 作物类型
	
	public String szName; // 名
	
	byte iTech; // 科技
	
	int iGrid; // 占的格子数
	
	long iSaveTime; // 上次存盘时间
	
	byte iPeriod; // 种子周期
	
	int ileftTime; // 生产时间
		
	int iSeedPrice; // 种子价格
	
	int iMaxOutPut; // 最大产量
	
	int iCurOutPut; // 当前生产量
	
	int iLv;// 等级
	
	int health; // 可收获的数量
	
	int iGainPrice; // 收益金币
	
	int iGainExp; // 收益经验
	
	int iGainID; // 收益物品ID
	
	public Actor cropActor;
	
	public void setCropRes(int status, int resId) {
		int res = -1;
		// Status codes 5, 6, 7, 8 and 10 map to stages 0 to 4; status 9 and any other code leave
		// res at -1.
		switch (status) {
		case 5:
			res = Crop.CROP_RES_SEED;
			break;
		case 6:
			res = Crop.CROP_RES_GERMINATE;
			break;

		case 7:
			res = Crop.CROP_RES_INFANT;
			break;

		case 8:
			res = Crop.CROP_RES_FADE;
			break;

		case 10:
			res = Crop.CROP_RES_WITHER;
			break;

		default:
			break;
		}
		
		// A positive resId wins over the stage, and a new Actor is built only when it differs from
		// iResid, so repeating the same id keeps the current actor.
		if (resId > 0) {
			if (resId != iResid) {
				if (cropActor != null) {
					cropActor = null;
				}
				cropActor = new Actor();
				iResid = resId;
				cropActor = new Actor(iResid + "");
			}
		} else {
			// Without a resId, a mapped stage shares that stage's Land.CropActor entry and an
			// unmapped status drops the actor; iResid goes to 0 either way, so any later positive
			// id builds a fresh actor.
			if (res >= 0 && res < 5) {
				iResid = 0;
				cropActor = Land.CropActor[res];
			} else {
				iResid = 0;
				if (cropActor != null) {
					cropActor = null;
				}
			}
		}
	}
}
