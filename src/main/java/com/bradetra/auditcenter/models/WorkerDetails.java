/*
 * Serializable holder for one survey's workforce figures: worker counts by stage, shift pattern,
 * average wages, per-loom output, days worked in a year and counts of outside and family workers.
 * It only stores values, with no validation or derived totals, so callers compute any sums or
 * yearly figures themselves. Every int defaults to 0 and each String to null until set, so an
 * unset field looks the same as an entered zero.
 */
package com.bradetra.auditcenter.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping fields makes earlier serialized copies unreadable.
 */
public class WorkerDetails implements Serializable {
	private int loomsOperatedByEachWorker;
	private int noOfPreloomWorkers;
	private int noOfPostloomWorkers;
	private int noOfTechnicians;
	private int shiftsPerDay;
	private int hoursPerShift;
	/**
	 * This wage is stored per shift while the other three wages are per day, so combining them
	 * needs shiftsPerDay.
	 */
	private int avgWageToLoomWorkerPerShift;
	private int avgWageToPreLoomWorkerPerDay;
	private int avgWageToPostLoomWorkerPerDay;
	private int avgWageToTechnicianPerDay;
	private int metersProducedPerShiftPerLoom;
	private int avgDaysWorkedInYear;
	private int noOfOnloomWorkers;
	/**
	 * Text answers kept beside the integer counts below; nothing in the class keeps a String and
	 * its count consistent with each other.
	 */
	private String outerWorkers;
	private String withinFamily;
	private int outerWorkersCount;
	private int familyWorkersCount;

	public int getOuterWorkersCount() {
		return outerWorkersCount;
	}

	public void setOuterWorkersCount(int outerWorkersCount) {
		this.outerWorkersCount = outerWorkersCount;
	}

	public int getLoomsOperatedByEachWorker() {
		return loomsOperatedByEachWorker;
	}

	public void setLoomsOperatedByEachWorker(int loomsOperatedByEachWorker) {
		this.loomsOperatedByEachWorker = loomsOperatedByEachWorker;
	}

	public int getNoOfPreloomWorkers() {
		return noOfPreloomWorkers;
	}

	public void setNoOfPreloomWorkers(int noOfPreloomWorkers) {
		this.noOfPreloomWorkers = noOfPreloomWorkers;
	}

	public int getNoOfPostloomWorkers() {
		return noOfPostloomWorkers;
	}

	public void setNoOfPostloomWorkers(int noOfPostloomWorkers) {
		this.noOfPostloomWorkers = noOfPostloomWorkers;
	}

	public int getNoOfTechnicians() {
		return noOfTechnicians;
	}

	public void setNoOfTechnicians(int noOfTechnicians) {
		this.noOfTechnicians = noOfTechnicians;
	}

	public int getShiftsPerDay() {
		return shiftsPerDay;
	}

	public void setShiftsPerDay(int shiftsPerDay) {
		this.shiftsPerDay = shiftsPerDay;
	}

	public int getHoursPerShift() {
		return hoursPerShift;
	}

	public void setHoursPerShift(int hoursPerShift) {
		this.hoursPerShift = hoursPerShift;
	}

	public int getAvgWageToLoomWorkerPerShift() {
		return avgWageToLoomWorkerPerShift;
	}

	public void setAvgWageToLoomWorkerPerShift(int avgWageToLoomWorkerPerShift) {
		this.avgWageToLoomWorkerPerShift = avgWageToLoomWorkerPerShift;
	}

	public int getAvgWageToPreLoomWorkerPerDay() {
		return avgWageToPreLoomWorkerPerDay;
	}

	public void setAvgWageToPreLoomWorkerPerDay(int avgWageToPreLoomWorkerPerDay) {
		this.avgWageToPreLoomWorkerPerDay = avgWageToPreLoomWorkerPerDay;
	}

	public int getAvgWageToPostLoomWorkerPerDay() {
		return avgWageToPostLoomWorkerPerDay;
	}

	public void setAvgWageToPostLoomWorkerPerDay(
			int avgWageToPostLoomWorkerPerDay) {
		this.avgWageToPostLoomWorkerPerDay = avgWageToPostLoomWorkerPerDay;
	}

	public int getAvgWageToTechnicianPerDay() {
		return avgWageToTechnicianPerDay;
	}

	public void setAvgWageToTechnicianPerDay(int avgWageToTechnicianPerDay) {
		this.avgWageToTechnicianPerDay = avgWageToTechnicianPerDay;
	}

	public int getMetersProducedPerShiftPerLoom() {
		return metersProducedPerShiftPerLoom;
	}

	public void setMetersProducedPerShiftPerLoom(int metersProducedPerShiftPerLoom) {
		this.metersProducedPerShiftPerLoom = metersProducedPerShiftPerLoom;
	}

	public int getAvgDaysWorkedInYear() {
		return avgDaysWorkedInYear;
	}

	public void setAvgDaysWorkedInYear(int avgDaysWorkedInYear) {
		this.avgDaysWorkedInYear = avgDaysWorkedInYear;
	}

	public int getNoOfOnloomWorkers() {
		return noOfOnloomWorkers;
	}

	public void setNoOfOnloomWorkers(int noOfOnloomWorkers) {
		this.noOfOnloomWorkers = noOfOnloomWorkers;
	}

	public String getOuterWorkers() {
		return outerWorkers;
	}

	public void setOuterWorkers(String outerWorkers) {
		this.outerWorkers = outerWorkers;
	}

	public String getWithinFamily() {
		return withinFamily;
	}

	public void setWithinFamily(String withinFamily) {
		this.withinFamily = withinFamily;
	}

	public int getFamilyWorkersCount() {
		return familyWorkersCount;
	}

	public void setFamilyWorkersCount(int familyWorkersCount) {
		this.familyWorkersCount = familyWorkersCount;
	}
}
