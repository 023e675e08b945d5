/*
 * Implements LiveManage on Tencent's TRTC SDK: it joins a room as anchor in the live scene and
 * publishes the local camera and microphone. The constructor attaches cloudListener, and enterRoom
 * fills params and starts the join. The asynchronous onEnterRoom callback then either starts mix
 * transcoding and applies the stored rotation, or leaves the room on failure. Local preview
 * renders into localContainer and remote video into remoteContainer, so set the containers before
 * startPreview or before remote video arrives.
 */
package com.dramevel.gkandroidsdkliveinteraction.live;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.dramevel.gkandroidsdkliveinteraction.listener.RoomListener;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;

/**
 * @Describe:TrtcLiveRoom.java
 */
public class TrtcLiveRoom extends LiveManage
{
  /**
   * Width of the dead band at each orientation boundary; it is public and mutable, so changing it
   * changes all later orientation mapping.
   */
  public static int rotationOffset = 20;
  /**
   * Static, so the last applied rotation is shared by all instances and reapplied on each
   * successful room entry; it starts at ROTATION_90.
   */
  private static int rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
  private ViewGroup remoteContainer;
  private ViewGroup localContainer;
  private TRTCCloud trtcCloud;
  private Context context;
  private TRTCCloudDef.TRTCParams params;
  /**
   * The listener reads roomListener, trtcCloud, context and remoteContainer when each callback
   * fires, not when it is created.
   */
  private TRTCCloudListener cloudListener = new TRTCCloudListener()
  {
    @Override
    public void onEnterRoom(long elapsed)
    {
      Log.i("Living", "onEnterRoom: elapsed = "+elapsed);
      if (roomListener != null)
      {
        roomListener.onEnterRoom(elapsed);
      }
      // A negative elapsed value means the join failed; the outer listener has already received
      // the raw value.
      if (elapsed >= 0) {
        //进房成功
        startMixTranscoding();
        // Reapplies the stored rotation so the encoder matches any orientation changes received
        // before the room was entered.
        trtcCloud.setVideoEncoderRotation(rotation);
      } else {
        //进房失败
        exitRoom();
      }
    }
    
    @Override
    public void onExitRoom(int reason)
    {
      super.onExitRoom(reason);
      if (roomListener!=null)
      {
        roomListener.onExitRoom();
      }
      trtcCloud.setListener(null);
    }
    
    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo)
    {
      Log.i("Living", "onError: errCode = "+errCode+" errMsg = "+errMsg);
      if (roomListener != null)
      {
        roomListener.onError(errCode,errMsg);
      }
    }
    
    @Override
    public void onUserEnter(String userId)
    {
      Log.i("Living", "onUserEnter: userId = "+userId);
    }
    
    @Override
    public void onUserExit(String userId, int reason)
    {
      Log.i("Living", "onUserExit: userId = "+userId+" reason = "+reason);
      // Stops both the main and the sub-stream view of the user who left.
      trtcCloud.stopRemoteView(userId);
      trtcCloud.stopRemoteSubStreamView(userId);
    }
    
    @Override
    public void onUserVideoAvailable(String userId, boolean available)
    {
      Log.i("Living", "onUserVideoAvailable: userId = "+userId+" available = "+available);
      if (roomListener != null)
      {
        roomListener.onUserVideoAvailable(userId,available);
      }
      if (available)
      {
        // Each available event creates a new view, and the container keeps only the newest one, so
        // at most one remote user is shown.
        LivingVideoView renderView = new LivingVideoView(context, false);
        renderView.setTag(userId);
        trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
        trtcCloud.startRemoteView(userId, renderView);
        if (remoteContainer != null)
        {
          remoteContainer.removeAllViews();
          remoteContainer.addView(renderView);
        }
      }
      else
      {
        trtcCloud.stopRemoteView(userId);
        if (remoteContainer != null && remoteContainer.findViewWithTag(userId) != null)
        {
          remoteContainer.removeAllViews();
        }
      }
    }
  };
  private RoomListener roomListener;
  
  TrtcLiveRoom(Context context)
  {
    this.context = context;
    initCloud();
  }
  
  /**
   * 初始化腾讯云RTC实例
   */
  private void initCloud()
  {
    trtcCloud = TRTCCloud.sharedInstance(context);
    trtcCloud.setListener(cloudListener);
    // The gravity sensor is disabled, so rotation changes come only from onOrientationChanged.
    trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
    // params is reused across enterRoom calls; each call overwrites every field it sets.
    params = new TRTCCloudDef.TRTCParams();
  }
  
  /**进入房间*/
  @Override
  public void enterRoom(int sdkAppId, String userId, int roomId, String userSig, String priv, RoomListener listener)
  {
    // The listener is stored before joining so the asynchronous callbacks can reach it.
    roomListener = listener;
    trtcCloud.setListener(cloudListener);
    params.sdkAppId = sdkAppId;
    params.userId = userId;
    params.userSig = userSig;
    params.privateMapKey = priv;
    params.roomId = roomId;
    // Joins as anchor so local audio and video are published; the camera itself starts only in
    // startPreview.
    params.role = TRTCCloudDef.TRTCRoleAnchor;
    trtcCloud.enableCustomVideoCapture(false);
    trtcCloud.enableAudioVolumeEvaluation(0);
    trtcCloud.setBeautyStyle(TRTCCloudDef.TRTC_BEAUTY_STYLE_SMOOTH, 5, 5, 5);
    trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
    trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER); //使用扬声器播放
    trtcCloud.setVideoEncoderMirror(true); //开启mirror模式
    trtcCloud.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO); //开启镜像效果
    trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
  }
  
  /**
   * 手机方向的变化
   */
  @Override
  public void onOrientationChanged(int orientation)
  {
    int rotation;
    // With rotationOffset 20: 65<o<115 gives ROTATION_180, 155≤o≤205 gives ROTATION_270, 245<o<295
    // gives ROTATION_0, and 335≤o≤360 or 0≤o≤25 gives ROTATION_90. Values in the gaps, such as 50
    // or 120, and negative values keep the current rotation, so small movements near a boundary do
    // not switch it.
    if (orientation > rotationOffset + 45 && orientation < 135 - rotationOffset) {
      rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
    } else if (orientation >= rotationOffset + 135 && orientation <= 225 - rotationOffset) {
      rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
    } else if (orientation > rotationOffset + 225 && orientation < 315 - rotationOffset) {
      rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
    } else if ((orientation >= rotationOffset + 315 && orientation <= 360) || (orientation >= 0 && orientation <= 45 - rotationOffset)) {
      rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
    } else {
      return;
    }
    setRotation(rotation);
  }
  
  private void setRotation(int rotation) {
    // Makes the SDK calls only when the band changes; the encoder and the local view are always
    // rotated together.
    if (rotation != this.rotation) {
      this.rotation = rotation;
      trtcCloud.setVideoEncoderRotation(this.rotation);
      trtcCloud.setLocalViewRotation(this.rotation);
    }
  }
  
  @Override
  public void exitRoom()
  {
    if (trtcCloud != null) {
      // Leaving the room also stops the camera and microphone and empties the local container.
      trtcCloud.exitRoom();
      stopPreview();
    }
  }
  
  @Override
  public void setLocalContainer(ViewGroup localContainer)
  {
    this.localContainer = localContainer;
  }
  
  @Override
  public void setRemoteContainer(ViewGroup remoteContainer)
  {
    this.remoteContainer = remoteContainer;
  }
  
  @Override
  public void startPreview()
  {
    // onTop is true, so the local preview is drawn above the remote view.
    LivingVideoView renderView = new LivingVideoView(context,true);
    trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
    // Stopping first ends any earlier preview and clears the container, so repeated calls never
    // stack views.
    stopPreview();
    // Encoder settings are applied before the camera starts.
    configEncoding();
    //打开本地摄像头预览,参数1为前置或后置摄像头,参数2为承载预览画面的控件
    trtcCloud.startLocalPreview(true, renderView);
    //打开本地声音并播放
    trtcCloud.startLocalAudio();
    if (localContainer != null)
    {
      localContainer.removeAllViews();
      localContainer.addView(renderView);
    }
  }
  
  @Override
  public void stopPreview()
  {
    //关闭本地摄像头预览
    trtcCloud.stopLocalPreview();
    //关闭本地声音采集和发送
    trtcCloud.stopLocalAudio();
    if (localContainer != null)
    {
      localContainer.removeAllViews();
    }
  }
  
  @Override
  public void resumeAudio()
  {
    // Only the microphone is toggled; the camera preview keeps running.
    trtcCloud.startLocalAudio();
  }
  
  @Override
  public void pauseAudio()
  {
    trtcCloud.stopLocalAudio();
  }
  
  /**
   * The main stream is encoded at 15 fps and 600 kbps; the small-stream settings use 100 kbps.
   */
  private void configEncoding(){
    TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
    encParam.videoResolution = 56;
    encParam.videoFps = 15;
    encParam.videoBitrate = 600;
    encParam.videoResolutionMode = 0;
    trtcCloud.setVideoEncoderParam(encParam);
    TRTCCloudDef.TRTCNetworkQosParam param = new TRTCCloudDef.TRTCNetworkQosParam();
    param.controlMode = 1;
    param.preference = 2;
    trtcCloud.setNetworkQosParam(param);
    //小画面编码参数，双路编码未开启
    TRTCCloudDef.TRTCVideoEncParam work = new TRTCCloudDef.TRTCVideoEncParam();
    work.videoResolution = 56;
    work.videoFps = 15;
    work.videoBitrate = 100;
    work.videoResolutionMode = 0;
    trtcCloud.enableEncSmallVideoStream(false, work);
    // Playback of other users' video prefers their small stream when they send one.
    trtcCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL);
  }
  
  /** 设置混流参数 */
  private void startMixTranscoding() {
    // Mixes only the local user into a 368×640 canvas at 15 fps and 800 kbps, with 48 kHz mono
    // audio at 64 kbps.
    final TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
    config.appId = 0;
    config.bizId = 0;
    config.videoWidth = 368;
    config.videoHeight = 640;
    config.videoGOP = 1;
    config.videoFramerate = 15;
    config.videoBitrate = 800;
    config.audioSampleRate = 48000;
    config.audioBitrate = 64;
    config.audioChannels = 1;
    
    final TRTCCloudDef.TRTCMixUser localUser = new TRTCCloudDef.TRTCMixUser();
    // Uses the userId set in enterRoom, so this must run after it, as it does from onEnterRoom;
    // the user fills the whole canvas from the origin.
    localUser.userId = params.userId;
    localUser.zOrder = 0;
    localUser.x = 0;
    localUser.y = 0;
    localUser.width = 368;
    localUser.height = 640;
    config.mixUsers = new ArrayList<>();
    config.mixUsers.add(localUser);
    trtcCloud.setMixTranscodingConfig(config);
  }
}
