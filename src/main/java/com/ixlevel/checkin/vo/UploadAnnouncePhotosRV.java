package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.entity.AnnouncePhoto;

import java.util.List;

/**
 * Upload result in which each success position lines up with the photo at the same index in
 * successPhotos.
 */
public class UploadAnnouncePhotosRV {

	/** 成功的照片 */
	private List<AnnouncePhoto> successPhotos;

	/** 成功照片在photo列表中的位置 */
	private List<Integer> successPositions;

	/**
	 * 最后一次更新时间
	 */
	private String updateTime;
	/**
	 * 请求结果，如果有参数错误，请自定义参数错误异常
	 */
	private String result;

	/**
	 * 获取result
	 * 
	 * @return the result
	 */
	public String getResult() {
		// result is a free-form string and starts as null before it is set.
		return result;
	}

	/**
	 * 获取successPhotos
	 * 
	 * @return the successPhotos
	 */
	public List<AnnouncePhoto> getSuccessPhotos() {
		return successPhotos;
	}

	/**
	 * 获取successPositions
	 * 
	 * @return the successPositions
	 */
	public List<Integer> getSuccessPositions() {
		return successPositions;
	}

	/**
	 * 获取updateTime
	 * 
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 设置result
	 * 
	 * @param result
	 *            the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * 设置successPhotos
	 * 
	 * @param successPhotos
	 *            the successPhotos to set
	 */
	public void setSuccessPhotos(List<AnnouncePhoto> successPhotos) {
		this.successPhotos = successPhotos;
	}

	/**
	 * 设置successPositions
	 * 
	 * @param successPositions
	 *            the successPositions to set
	 */
	public void setSuccessPositions(List<Integer> successPositions) {
		// Stores the list as given, so the positions must be kept in step with successPhotos by
		// the caller.
		this.successPositions = successPositions;
	}

	/**
	 * 设置updateTime
	 * 
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
