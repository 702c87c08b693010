package com.fenvinia.receditor.firelytics.event;

/**
 * A payload that carries several events at once; FirelyticBaseEvent encrypts its event list
 * separately before sending it.
 */
final class EventBatch {
}
