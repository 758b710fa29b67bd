/*
 * Holds one observation record for a student: five int ids and status, and twenty-five strings
 * covering identity, date, health readings and handling. writeToParcel and CREATOR copy all thirty
 * values through a Parcel in one fixed order. Each read must match the write at the same position.
 */
package com.ixsatia.teacherhelper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日常观察表的记录表
 */
public class DiurnalObservationDetailRecordBean implements Parcelable{
    public int observeID;                    //主键
    public int status;                        //状态
    public int orgID;
    public int lookerID;                    //观察人ID
    public int createUserID;                //填报者ID
    public String name;                     //学生姓名
    public String userName;                 //观察人姓名
    public String sex;                      //学生性别
    public String yearName;                 //学年名称
    public String className;                //班级名称
    public String observeDate;              //观察日期
    public String morningCheck;             //晨检情况
    public String isDrug;                   //吃药情况
    public String drugCase;                 //药品情况
    public String sleepCase;                //前一天睡眠情况
    public String morningSpirit;            //早上精神状态
    public String afternoonSpirit;          //下午精神状态
    public String appetite;                 //观察前午餐食欲
    public String cough;                    //咳嗽情况
    /**
     * Temperatures and the stool and urine counts are kept as strings, so nothing in this class
     * parses or range-checks them.
     */
    public String mornBodyTemp;             //上午体温
    public String afterBodyTemp;            //下午体温
    public String mornShit;                 //上午大便
    public String mornShitNum;              //上午大便次数
    public String afterShit;                //下午大便
    public String afterShitNum;             //下午大便次数
    public String pee;                      //小便次数
    /**
     * Although declared here, this field is written and read last, after deal. The parcel order
     * follows writeToParcel, not declaration order.
     */
    public String studentIds;               //学生Id


    public String lastDiagnose;             //最近诊断、就诊情况
    public String otherSymptoms;            //其他症状
    public String deal;                     //处理结果

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five ints first, then the twenty-five strings, ending with lastDiagnose,
        // otherSymptoms, deal and studentIds.
        dest.writeInt(this.observeID);
        dest.writeInt(this.status);
        dest.writeInt(this.orgID);
        dest.writeInt(this.lookerID);
        dest.writeInt(this.createUserID);
        dest.writeString(this.name);
        dest.writeString(this.userName);
        dest.writeString(this.sex);
        dest.writeString(this.yearName);
        dest.writeString(this.className);
        dest.writeString(this.observeDate);
        dest.writeString(this.morningCheck);
        dest.writeString(this.isDrug);
        dest.writeString(this.drugCase);
        dest.writeString(this.sleepCase);
        dest.writeString(this.morningSpirit);
        dest.writeString(this.afternoonSpirit);
        dest.writeString(this.appetite);
        dest.writeString(this.cough);
        dest.writeString(this.mornBodyTemp);
        dest.writeString(this.afterBodyTemp);
        dest.writeString(this.mornShit);
        dest.writeString(this.mornShitNum);
        dest.writeString(this.afterShit);
        dest.writeString(this.afterShitNum);
        dest.writeString(this.pee);
        dest.writeString(this.lastDiagnose);
        dest.writeString(this.otherSymptoms);
        dest.writeString(this.deal);
        dest.writeString(this.studentIds);
    }

    public static final Creator<DiurnalObservationDetailRecordBean> CREATOR = new Creator<DiurnalObservationDetailRecordBean>() {
        public DiurnalObservationDetailRecordBean createFromParcel(Parcel in) {
            // Reads the same thirty values in the same order. Since every string shares one type,
            // a swapped pair would not throw but would silently put values into the wrong fields.
            DiurnalObservationDetailRecordBean detail = new DiurnalObservationDetailRecordBean();
            detail.observeID = in.readInt();
            detail.status = in.readInt();
            detail.orgID = in.readInt();
            detail.lookerID = in.readInt();
            detail.createUserID = in.readInt();
            detail.name = in.readString();
            detail.userName = in.readString();
            detail.sex = in.readString();
            detail.yearName = in.readString();
            detail.className = in.readString();
            detail.observeDate = in.readString();
            detail.morningCheck = in.readString();
            detail.isDrug = in.readString();
            detail.drugCase = in.readString();
            detail.sleepCase = in.readString();
            detail.morningSpirit = in.readString();
            detail.afternoonSpirit = in.readString();
            detail.appetite = in.readString();
            detail.cough = in.readString();
            detail.mornBodyTemp = in.readString();
            detail.afterBodyTemp = in.readString();
            detail.mornShit = in.readString();
            detail.mornShitNum = in.readString();
            detail.afterShit = in.readString();
            detail.afterShitNum = in.readString();
            detail.pee = in.readString();
            detail.lastDiagnose = in.readString();
            detail.otherSymptoms = in.readString();
            detail.deal = in.readString();
            detail.studentIds = in.readString();
            return detail;
        }

        public DiurnalObservationDetailRecordBean[] newArray(int size) {
            return new DiurnalObservationDetailRecordBean[size];
        }
    };
}
