/*
 * Declares an empty interface with no members.
 */
package pl.selvario.enspectme.domain

interface FileService
