/*
 * Forwards ACRA crash reports to a ServerClient, turning each into an ErrorReport stamped with the
 * stored user id, Platform.ANDROID and the current time. Reports that arrive before setSink is
 * called are held in a queue and replayed once a sink is given.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.greedforglory.battlelog.ErrorReport;
import com.prirevik.greedforglory.battlelog.Platform;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CrashReportSender implements ReportSender {
	private static final String tag = CrashReportSender.class.getName();

	/**
	 * Holds reports received while sink is null; setSink drains and clears it.
	 */
	private List<CrashReportData> pending = new LinkedList<>();
	private ServerClient sink;
	private String userId = "";

	@Override
	public void send(CrashReportData acraReport) throws ReportSenderException {
		if (sink != null) {
			ErrorReport errorReport = new ErrorReport();
			errorReport.userId = userId;
			errorReport.platform = Platform.ANDROID;
			errorReport.timestamp.setTime(System.currentTimeMillis());
			for (Map.Entry<ReportField, String> field : acraReport.entrySet()) {
				// Map keys are the ReportField constant names, so each ACRA field keeps its enum
				// name on the server side.
				errorReport.fields.put(field.getKey().name(), field.getValue());
			}
			sink.send(errorReport);
		} else {
			pending.add(acraReport);
		}
	}

	public void setSink(ServerClient sink) {
		this.sink = sink;

		// With a non-null sink now assigned, each queued report goes through send's sink branch;
		// the list is cleared only after the whole loop.
		for (CrashReportData pend : pending) {
			try {
				send(pend);
			} catch (ReportSenderException e) {
				Gdx.app.error(tag, "Failed to send pre-network crash reports", e);
			}
		}
		pending.clear();
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
