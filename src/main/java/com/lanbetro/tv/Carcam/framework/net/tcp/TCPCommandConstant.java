/*
 * Defines the integer codes of a TCP command protocol: a header marker, a version and a header
 * length, command words grouped into blocks by their upper hex digits, and two nested tables of
 * file-type and update-result codes. No code runs here, and there is no state or call order. Every
 * constant named REPLY or RSP equals its request code plus one. Because these are static final
 * ints, Java inlines their values into each class that reads them, so a changed value only takes
 * effect in callers after they are recompiled.
 */
package com.lanbetro.tv.Carcam.framework.net.tcp;

public class TCPCommandConstant {
	
	/**
	 * The wake-up pair uses 0x07 and 0x08. These values fall in the gap the sync codes leave
	 * between 0x04 and 0x10, so they don't coincide with any sync code.
	 */
	public static final int MEHOME_MSG_WAKEUP_CMD = 0x07;	
	public static final int MEHOME_MSG_WAKEUP_RSP = 0x08;
	
	/**
	 * The marker and the version are plain ints. They are compile-time constants like the rest, so
	 * any class that writes or checks them needs rebuilding when they change.
	 */
	public static final int PROTOCOL_HEADER = 0x0000fff0;
	public static final int PROTOCOL_VERSION = 0x00000100;
	/**
	 * This is a fixed header length in bytes, inlined into callers in the same way as the values
	 * above it.
	 */
	public static final int PROTOCOL_HEAD_LEN = 12;	
	
	//mehome命令字定义
	public static final int CMD_ACCESS_AUTH = 0x00001001;
	/**
	 * Access-auth codes run from 0x1001 to 0x1005 and bind-device codes from 0x1011 to 0x1015.
	 * These are numbered stages rather than request/reply pairs, so the plus-one reply rule
	 * doesn't apply between neighbours.
	 */
	public static final int CMD_ACCESS_AUTH_2 = 0x00001002;
	public static final int CMD_ACCESS_AUTH_3 = 0x00001003;
	public static final int CMD_ACCESS_AUTH_4 = 0x00001004;
	public static final int CMD_ACCESS_AUTH_5 = 0x00001005;
	public static final int CMD_BIND_DEVICE_AUTH_1 = 0x00001011;
	public static final int CMD_BIND_DEVICE_AUTH_2 = 0x00001012;
	public static final int CMD_BIND_DEVICE_AUTH_3 = 0x00001013;
	public static final int CMD_BIND_DEVICE_AUTH_4 = 0x00001014;
	public static final int CMD_BIND_DEVICE_AUTH_5 = 0x00001015;
	
	/**
	 * The ROM update command is the only code in the 0x2000 block.
	 */
	public static final int CMD_UPDATE_ROMVERSION = 0x00002001;
	
	/**
	 * The sync codes take 0x01 to 0x04 and then jump to 0x10. The gap between them holds the
	 * wake-up pair declared above.
	 */
	public static final int CMD_SYNC_ROMVERSION_MAC = 0x00000001;
	public static final int CMD_SYNC_MODEL_INFO		= 0x00000002;
	public static final int CMD_SYNC_IMEI_INFO		= 0x00000003;
	public static final int CMD_SYNC_ICCID_INFO		= 0x00000004;
	public static final int CMD_SYNC_DEVICESN_INFO	= 0x00000010;
	
	/**
	 * The download and snapshot commands fill 0x4001 to 0x4003 and have no reply codes.
	 */
	public static final int CMD_DOWNLOAD_COMMON_VIDEO_START = 0x00004001;    //开始下载录像
	public static final int CMD_DOWNLOAD_COMMON_VIDEO_STOP = 0x00004002;    //停止下载录像
	public static final int CMD_CARCAM_SHAPSHOT = 0x00004003;         //拍照

	
	/**
	 * In the 0x8000 block, requests are odd and replies are even. For example, FORMAT_SD_CARD is
	 * 0x800F and its reply is 0x8010. The 0x8009 to 0x800E pairs are declared after 0x8016, so
	 * check the whole block by value before picking a new code.
	 */
	public static final int CMD_DELETE_ALARM_IMG_FILE = 0x00008001;
	public static final int CMD_DELETE_ALARM_IMG_FILE_REPLY = 0x00008002;
	public static final int CMD_DELETE_ALARM_VIDEO_FILE = 0x00008003;
	public static final int CMD_DELETE_ALARM_VIDEO_FILE_REPLY = 0x00008004;
	public static final int CMD_DELETE_COMMON_VIDEO_FILE = 0x00008005;
	public static final int CMD_DELETE_COMMON_VIDEO_FILE_REPLY = 0x00008006;
	public static final int CMD_GET_SD_INFO = 0x00008007;
	public static final int CMD_GET_SD_INFO_REPLY = 0x00008008;
	public static final int CMD_FORMAT_SD_CARD = 0x0000800F;
	public static final int CMD_FORMAT_SD_CARD_REPLY = 0x00008010;
	public static final int CMD_DELETE_ALL_ALARM_IMG_FILE = 0x00008011;
	public static final int CMD_DELETE_ALL_ALARM_IMG_FILE_REPLY = 0x00008012;
	public static final int CMD_DELETE_ALL_ALARM_VIDEO_FILE = 0x00008013;
	public static final int CMD_DELETE_ALL_ALARM_VIDEO_FILE_REPLY = 0x00008014;
	public static final int CMD_DELETE_ALL_COMMON_VIDEO_FILE = 0x00008015;
	public static final int CMD_DELETE_ALL_COMMON_VIDEO_FILE_REPLY = 0x00008016;
	public static final int CMD_GET_FILE_SPACE_QUOTAR = 0x0000800B;
	public static final int CMD_GET_FILE_SPACE_QUOTAR_REPLY = 0x0000800C;
	public static final int CMD_SET_FILE_SPACE_QUOTAR  = 0x0000800D;
	public static final int CMD_SET_FILE_SPACE_QUOTAR_REPLY = 0x0000800E;
	public static final int CMD_GET_FILE_INFO = 0x00008009;
	public static final int CMD_GET_FILE_INFO_REPLY = 0x0000800A;
	
	/*********视频和图片相关信息的上报************************/
	//adas视频缩略图生成完毕上报
	public static final int CMD_ALARM_JPG_JSON_UPDATE    = 0x00003002;
	/**
	 * The report block runs from 0x3001 to 0x3007 and has no reply codes. Common video is 0x3001,
	 * alarm image 0x3002 and alarm video 0x3003. The delete and UVC reports declared further down
	 * take 0x3005 to 0x3007.
	 */
	public static final int CMD_ALARM_VIDEO_JSON_UPDATE  = 0x00003003;
	//视频生成完毕上报
	public static final int CMD_COMMON_VIDEO_JSON_UPDATE = 0x00003001;
	public static final int CMD_COMMON_VIDEO_READY_FOR_DOWNLOAD = 0x00003004; //强行生成一个Video的JSON
	
	/*********设置相关信息****************/
	public static final int CMD_SETFUNC_CONNECT_AUTH = 0x00007001;
	/**
	 * Most settings pairs use an odd request and an even reply. Record mode (0x7020) and long-time
	 * alarm (0x7024) start on even values, so derive a reply by adding one and never from parity.
	 */
	public static final int CMD_SETFUNC_CONNECT_AUTH_REPLY = 0x00007002;
	public static final int CMD_SETFUNC_PLAY_VOLUME = 0x00007003;
	public static final int CMD_SETFUNC_PLAY_VOLUME_REPLY = 0x00007004;
	public static final int CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO = 0x00007005;
	public static final int CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO_REPLY = 0x00007006;
	public static final int CMD_SETFUNC_AUDIORECORD = 0x00007007;
	public static final int CMD_SETFUNC_AUDIORECORD_REPLY = 0x00007008;
	public static final int CMD_SETFUNC_GSENSOR_LEVEL = 0x00007009;
	public static final int CMD_SETFUNC_GSENSOR_LEVEL_REPLY = 0x0000700A;

	public static final int CMD_SETFUNC_WDR_CFG = 0x0000700D;                    //设置WDR功能    ON/OFF
	public static final int CMD_SETFUNC_WDR_CFG_REPLY = 0x0000700E;

	public static final int CMD_SETFUNC_RES_SWITCH_CFG = 0x0000700F;      //录像分辨率设置：1080P / 720P
	public static final int CMD_SETFUNC_RES_SWITCH_CFG_REPLY = 0x00007010;

	public static final int CMD_SETFUNC_PARKING_MONITOR_CFG = 0x00007011;           //停车监控开关
	public static final int CMD_SETFUNC_PARKING_MONITOR_CFG_REPLY = 0x00007012;

	public static final int CMD_SETFUNC_PARKING_MONITOR_TIME_THRESHOLD_CFG = 0x00007013;   //停车监控时间阈值设置
	public static final int CMD_SETFUNC_PARKING_MONITOR_TIME_THRESHOLD_CFG_REPLY = 0x00007014;
	public static final int CMD_SETFUNC_GESTURE_CAPTURE = 0x00007015;          //手势拍摄开关
	public static final int CMD_SETFUNC_GESTURE_CAPTURE_REPLY = 0x00007016;

	public static final int CMD_SETFUNC_GESTURE_TRIGGER_LEVEL = 0x00007017;        //手势灵敏度
	public static final int CMD_SETFUNC_GESTURE_TRIGGER_LEVEL_REPLY = 0x00007018;

	/**
	 * Long-time alarm is declared before record mode even though its value is higher. The values
	 * 0x7019 to 0x701F and 0x7022 to 0x7023 are not declared anywhere in the block.
	 */
	public static final int CMD_SETFUNC_LONG_TIME_ALARM = 0x00007024;
	public static final int CMD_SETFUNC_LONG_TIME_ALARM_REPLY = 0x00007025;

	public static final int CMD_SETFUNC_RECORD_MODE_CFG = 0x00007020;
	public static final int CMD_SETFUNC_RECORD_MODE_CFG_REPLY = 0x00007021;
	
	/**
	 * IR sensor reset takes 0x700B and 0x700C. This fills the gap between the G-sensor reply
	 * 0x700A and WDR at 0x700D.
	 */
	public static final int CMD_SETFUNC_IRSENSOR_RESET = 0x0000700B;                   //补光复位使用
	public static final int CMD_SETFUNC_IRSENSOR_RESET_REPLY = 0x0000700C;
	
	/*********语音相关命令字*****************/
	public static final int CMD_SETFUNC_VOICE_POWERUP = 0x00007101;             //开机
	/**
	 * The voice settings sit in a 0x71xx sub-block of the settings range, from 0x7101 to 0x711C.
	 * XUNFEI (0x710F) is declared ahead of LANGUAGE (0x710D), and 0x7115 and 0x7116 are not
	 * declared.
	 */
	public static final int CMD_SETFUNC_VOICE_POWERUP_REPLY = 0x00007102;
	public static final int CMD_SETFUNC_VOICE_POWERDOWN = 0x00007103;            //关机
	public static final int CMD_SETFUNC_VOICE_POWERDOWN_REPLY = 0x00007104;
	public static final int CMD_SETFUNC_VOICE_GPS = 0x00007105;                  //GPS开关
	public static final int CMD_SETFUNC_VOICE_GPS_REPLY = 0x00007106;
	public static final int CMD_SETFUNC_VOICE_G_SNAPSHOT = 0x00007107;       //gsensor 拍照开关
	public static final int CMD_SETFUNC_VOICE_G_SNAPSHOT_REPLY = 0x00007108;
	public static final int CMD_SETFUNC_VOICE_A_SNAPSHOT = 0x00007109;       //ADAS 拍照开关
	public static final int CMD_SETFUNC_VOICE_A_SNAPSHOT_REPLY = 0x0000710A;
	public static final int CMD_SETFUNC_VOICE_M_SNAPSHOT = 0x0000710B;       //MANUAL手动拍照开关
	public static final int CMD_SETFUNC_VOICE_M_SNAPSHOT_REPLY = 0x0000710C;
	public static final int CMD_SETFUNC_XUNFEI = 0x0000710F;                     //讯飞设置开关
	public static final int CMD_SETFUNC_XUNFEI_REPLY = 0x00007110;
	public static final int CMD_SETFUNC_VOICE_LANGUAGE = 0x0000710D;             //语音备份/使能开关
	public static final int CMD_SETFUNC_VOICE_LANGUAGE_REPLY = 0x0000710E;
	
	public static final int CMD_SETFUNC_VOICE_PARKING = 0x00007111;             //停车监控开关
	public static final int CMD_SETFUNC_VOICE_PARKING_REPLY = 0x00007112;
	public static final int CMD_SETFUNC_VOICE_VOICEWAKEUP_SNAPSHOT =  0x00007113;   //语音唤醒拍照开关
	public static final int CMD_SETFUNC_VOICE_VOICEWAKEUP_SNAPSHOT_REPLY = 0x00007114;   

	/**
	 * The suspend config, start and end commands take three consecutive pairs, from 0x7117 to
	 * 0x711C.
	 */
	public static final int CMD_SETFUNC_TIMING_DEEP_SUSPEND_CFG = 0x00007117;          //待机时间设置
	public static final int CMD_SETFUNC_TIMING_DEEP_SUSPEND_CFG_REPLY = 0x00007118;
	public static final int CMD_SETFUNC_TIMING_DEEP_SUSPEND_START = 0x00007119;        //进入待机
	public static final int CMD_SETFUNC_TIMING_DEEP_SUSPEND_START_REPLY = 0x0000711A;
	public static final int CMD_SETFUNC_TIMING_DEEP_SUSPEND_END = 0x0000711B;          //退出待机
	public static final int CMD_SETFUNC_TIMING_DEEP_SUSPEND_END_REPLY = 0x0000711C;
	
	
	/**
	 * The time block runs from 0x6001 to 0x6004, and only SEND_TO_SYS has a reply code.
	 */
	public static final int CMD_SYSTEMTIME_NEED_FORCE_UPDATE = 0x00006001;
	public static final int CMD_SYSTEMTIME_SEND_TO_APP = 0x00006002;
	public static final int CMD_SYSTEMTIME_SEND_TO_SYS = 0x00006003;
	public static final int CMD_SYSTEMTIME_SEND_TO_SYS_REPLY = 0x00006004;
	
	/**
	 * The Wi-Fi and key-pairing requests start on even values, such as 0xA000 with reply 0xA001,
	 * and each reply is still its request plus one.
	 */
	public static final int CMD_WIFI_STA_CFG              = 0x0000A000;
	public static final int CMD_WIFI_STA_CFG_REPLY        = 0x0000A001;
	public static final int CMD_WIFI_STA_DELETE           = 0x0000A002;
	public static final int CMD_WIFI_STA_DELETE_REPLY     = 0x0000A003;
	public static final int CMD_WIFI_SWITCH_STA           = 0x0000A004;         //wifi ap/station模式切换:0(ap) 1(station)
	public static final int CMD_WIFI_SWITCH_STA_REPLY     = 0x0000A005;
	public static final int CMD_WIRELESS_KEY_PAIR         = 0x0000A006;         //等待配对
	public static final int CMD_WIRELESS_KEY_PAIR_REPLY   = 0x0000A007;
	public static final int CMD_WIRELESS_KEY_PAIR_CANCEL  = 0x0000A008;
	public static final int CMD_WIRELESS_KEY_PAIR_CANCEL_REPLY = 0x0000A009;
	

	/**
	 * The UVC state query and its reply are the only codes in the 0xB000 block.
	 */
	public static final int CMD_GET_UVC_STATE_INFO        = 0x0000B000;
	public static final int CMD_GET_UVC_STATE_INFO_REPLY  = 0x0000B001;
	
	/**
	 * These three codes belong to the 0x3000 report block by value even though they are declared
	 * here. When adding report codes, the next value not declared in that block is 0x3008.
	 */
	public static final int CMD_FILE_DELETE_NOTIFY 				= 0x00003005;//通知MCU，文件已经删除
	public static final int CMD_UVC_VIDEO_JSON_UPDATE        =0x00003006;//UVC视频生成完毕
	public static final int CMD_UVC_FILE_DELETE_UPDATE         =0x00003007;//UVC视频删除上报
	
	/*****************语音唤醒命令字*************************/
	public static final int CMD_HW_VOICEWAKEUP_ENABLE    				= 0x00009000;    //语音唤醒开关命令
	/**
	 * Voice-wakeup enable uses an even request (0x9000) with reply 0x9001. The codes 0x9002 to
	 * 0x9004 have no replies. From 0x9005 on, requests are odd and replies even, up to 0x9016.
	 */
	public static final int CMD_HW_VOICEWAKEUP_ENABLE_REPLY    			= 0x00009001;    //回复语音唤醒开关命令
	public static final int CMD_HW_VOICEWAKEUP_NOTIFY_TRAIN_STATUS    	= 0x00009002;    //学习模式与唤醒模式切换通知   APK--- MCU
	public static final int CMD_HW_VOICEWAKEUP_GET_INFO    				= 0x00009003;    //获取语音模块信息
	public static final int CMD_HW_VOICEWAKEUP_GET_NOFITY_INFO    		= 0x00009004;    //获取语音模块信息
	public static final int CMD_HW_VOICEWAKEUP_START_TRAIN    			= 0x00009005;    //开始学习语音
	public static final int CMD_HW_VOICEWAKEUP_START_TRAIN_REPLY    	= 0x00009006;    //回复开始学习语音
	public static final int CMD_HW_VOICEWAKEUP_RESTART_TRAIN    		= 0x00009007;    //重新开始学习语音
	public static final int CMD_HW_VOICEWAKEUP_RESTART_TRAIN_REPLY    	= 0x00009008;    //回复重新开始学习语音
	public static final int CMD_HW_VOICEWAKEUP_CONTINUE_TRAIN    		= 0x00009009;    //继续学习语音
	public static final int CMD_HW_VOICEWAKEUP_CONTINUE_TRAIN_REPLY    	= 0x0000900A;    //回复继续学习语音
	public static final int CMD_HW_VOICEWAKEUP_CANCEL_TRAIN    			= 0x0000900B;    //取消学习语音
	public static final int CMD_HW_VOICEWAKEUP_CANCEL_TRAIN_REPLY    	= 0x0000900C;    //回复取消学习语音
	public static final int CMD_HW_VOICEWAKEUP_TRAIN_DONE    			= 0x0000900D;    //语音学习成功
	public static final int CMD_HW_VOICEWAKEUP_TRAIN_DONE_REPLY    		= 0x0000900E;    //回复语音学习成功
	public static final int CMD_HW_VOICEWAKEUP_SWITCH_TO_WAKEUP_MODE    = 0x0000900F;    //切换到唤醒模式
	public static final int CMD_HW_VOICEWAKEUP_SWITCH_TO_WAKEUP_MODE_REPLY    	= 0x00009010;    //回复切换到唤醒模式
	public static final int CMD_HW_VOICEWAKEUP_RENAME_VOICE_NAME    	= 0x00009011;    //重命名已经学习语音
	public static final int CMD_HW_VOICEWAKEUP_RENAME_VOICE_NAME_REPLY 	= 0x00009012;    //回复重命名已经学习语音
	public static final int CMD_HW_VOICEWAKEUP_DELETE_VOICE    			= 0x00009013;    //删除已经学习语音
	public static final int CMD_HW_VOICEWAKEUP_DELETE_VOICE_REPLY   	= 0x00009014;    //回复删除已经学习语音
	public static final int CMD_HW_VOICEWAKEUP_SWITCH_TO_TRAIN_MODE    	= 0x00009015;    //切换到学习模式
	public static final int CMD_HW_VOICEWAKEUP_SWITCH_TO_TRAIN_MODE_REPLY	= 0x00009016;    //回复切换到学习模式

	// 系统异常
	public static final int CMD_DISCONNECT_BY_CLIENT = 0x11111112;
	/**
	 * The heartbeat and disconnect codes sit at 0x11111111 to 0x11111113, far above every command
	 * block, so they cannot collide with a command word.
	 */
	public static final int CMD_HEART_BEAT = 0x11111111;
	public static final int CMD_DISCONNECT_BY_SERVER = 0x11111113;

	/**
	 * CarcamFileType is an inner class, but its members are compile-time constants, so they are
	 * read through the class name without any instance. The values 0, 1 and 2 follow the same
	 * order as the delete commands for alarm images, alarm videos and common videos.
	 */
	public class CarcamFileType{
		public static final int Alarm_Img = 0;
		public static final int Alarm_Video = 1;
		public static final int Common_Video = 2;
	}
	
	/**
	 * Code 0 means the file was updated, and 1 to 11 are contiguous error reasons. The values 12
	 * to 19 are not used before the send-result codes that start at 0x14.
	 */
	public class UPDATE_REPLY_CODE{		
		public static final int FILE_UPDATED = 0;
		public static final int FILE_NAME_ERR = 1;
		public static final int FILE_MD5_ERR = 2;
		public static final int FILE_VERSION_ERR = 3;
		public static final int FILE_CONTENT_ERR = 4;
		public static final int FILE_COPY_ERR = 5;
		public static final int FILE_HEADER_ERR = 6;
		public static final int FILE_OTHER_ERR = 7;
		public static final int FILE_RECV_TIMEOUT_ERR = 8;
		public static final int SD_SPACE_NOT_ENOUGH = 9;
		public static final int MODEL_NAME_NOT_FIND_ERR = 10;//not found
		public static final int MODEL_NAME_MATCH_ERR = 11;
		
		/**
		 * The send-result codes form three pairs from 0x14 (20) to 0x19 (25): checksum, connection
		 * down and unknown error. In each pair the even code is the ERROR variant and the odd code
		 * is the OK variant. For example, 0x16 (22) is the error variant of connection down and
		 * 0x17 (23) is its OK variant.
		 */
		public static final int FILE_SEND_ERROR_UPDATE_REPLY_CHECKSUM_ERR = 0x14;
		public static final int FILE_SEND_OK_UPDATE_REPLY_CHECKSUM_ERR = 0x15;
		public static final int FILE_SEND_ERROR_UPDATE_CONNECT_DOWN = 0x16;
		public static final int FILE_SEND_OK_UPDATE_CONNECT_DOWN = 0x17;
		public static final int FILE_SEND_ERRPR_UNKNOWERROR 	= 0x18;
		public static final int FILE_SEND_OK_UNKNOWERROR 		= 0x19;
	};
	
}
