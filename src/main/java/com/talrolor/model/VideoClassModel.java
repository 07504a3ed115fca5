package com.talrolor.model;

import com.talrolor.model.reuslt.data.SubChannelDataModel;

/**
 * video/classify: {subChannel:[{id, name}]}, the same shape as SubChannelDataModel.
 */
public class VideoClassModel extends SubChannelDataModel {
}
